package com.zenbedor.ui.base;

import android.support.v4.app.Fragment;

/**
 * A full-screen page shown over the tabs by FragmentManagerHelper, closed by its return button.
 */
public class OverlayFragment extends Fragment {

    /** Cleared while a child view takes drags (PictureTagLayout moving a tag). */
    protected boolean swipeEnabled = true;

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void close() {
        // close() goes through closePage(), so an override of closePage changes both.
        closePage();
    }

    /** Closes this page: it is the top one shown over the tabs. */
    public void closePage() {
        // Pops the top back-stack entry, whichever page that is.
        FragmentManagerHelper.getInstance().closeFragment();
    }

    /** Reloads the page's content; false lets it use what it already has. */
    public void refresh(boolean force) {
    }

    /** Run on every onResume, before the afterResume() hook. */
    public void onResumeRefresh() {
    }

    /** Hook run at the end of onResume. */
    public void afterResume() {
    }

    /** Hook run at the end of onPause. */
    public void afterPause() {
    }

    /** Hook run at the end of onDestroyView. */
    public void afterDestroyView() {
    }

    @Override
    public void onResume() {
        // super runs first, so both hooks follow the framework's own resume.
        super.onResume();
        onResumeRefresh();
        afterResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        afterPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        afterDestroyView();
    }
}
