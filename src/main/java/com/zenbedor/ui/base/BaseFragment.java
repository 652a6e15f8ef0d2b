package com.zenbedor.ui.base;

import android.support.v4.app.Fragment;

/**
 * A main-tab page, or a full-screen page shown over the tabs by FragmentManagerHelper.
 */
public class BaseFragment extends Fragment {

    /** Called when this page's tab is chosen. */
    public void onSelected() {
    }

    /** Hook run at the end of onResume. */
    public void afterResume() {
    }

    /** Closes this page: it is the top one shown over the tabs. */
    public void closePage() {
        // Pops the top back-stack entry, whichever page that is.
        FragmentManagerHelper.getInstance().closeFragment();
    }

    /** Hook run at the end of onDestroyView. */
    public void afterDestroyView() {
    }

    @Override
    public void onResume() {
        // super runs first, so each hook follows the framework's own step.
        super.onResume();
        afterResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        afterDestroyView();
    }
}
