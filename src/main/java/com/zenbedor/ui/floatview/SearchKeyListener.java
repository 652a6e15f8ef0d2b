/*
 * Ties the Enter key to SearchFragment.performSearch, also dropping focus and the keyboard, but it
 * does not log the query the way the search button does.
 */
package com.zenbedor.ui.floatview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.base.file.KeyboardUtils;
import com.zenbedor.laughgif.R;

/**
 * Runs a search when the Enter key goes down in the search box.
 */
class SearchKeyListener implements View.OnKeyListener {
    final SearchFragment fragment;

    SearchKeyListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter delivers both a down and an up event; acting only on down runs each search once.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            EditText searchEdit = (EditText) fragment.getView().findViewById(R.id.searchbar);
            String key = searchEdit.getText().toString();
            if (key != null && !TextUtils.isEmpty(key)) {
                fragment.performSearch(key);
                searchEdit.clearFocus();
                KeyboardUtils.hideKeyboard(searchEdit);
            }
        }

        // Returning false lets the EditText go on handling every key, Enter included.
        return false;
    }

}
