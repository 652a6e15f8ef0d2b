/*
 * Dispatches clicks on the search screen by view id. The clear button empties the search box, the
 * search button logs a non-empty query and runs it through SearchFragment.performSearch, and the
 * return button pops the top back-stack entry.
 */
package com.zenbedor.ui.floatview;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.laughgif.R;
import com.zenbedor.analytics.FloatStatistics;

class SearchClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_bar_btn_clear) {
            EditText searchEdit = (EditText) fragment.getView().findViewById(R.id.searchbar);
            searchEdit.setText("");
        } else if (v.getId() == R.id.search_bar_btn_search) {
            EditText searchEdit = (EditText) fragment.getView().findViewById(R.id.searchbar);
            String key = searchEdit.getText().toString();
            // An empty box does nothing here; that is when SearchTextWatcher labels this button as
            // cancel.
            if (key != null && !TextUtils.isEmpty(key)) {
                FloatStatistics.logFloatUserSearch(fragment.getActivity(), key);
                fragment.performSearch(key);
                searchEdit.clearFocus();
            }
        } else if (v.getId() == R.id.returnbtn) {
            // Any exception raised while popping is dropped, and the click then has no effect.
            try {
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                int backCnt = fragmentManager.getBackStackEntryCount();
                if (backCnt > 0) {
                    // Passing the top entry's id with POP_BACK_STACK_INCLUSIVE pops just that one
                    // entry, and an empty back stack is left alone.
                    fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(backCnt - 1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {

            }
        }
    }

}
