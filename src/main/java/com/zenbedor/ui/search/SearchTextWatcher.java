/*
 * Shows or hides the clear button as the search text changes. It reads the fragment's rootView and
 * historyView fields directly, so both must be set before the first text change.
 */
package com.zenbedor.ui.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.zenbedor.laughgif.R;

class SearchTextWatcher implements TextWatcher {
    final SearchResultFragment fragment;

    SearchTextWatcher(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final View clearSearchView = fragment.rootView.findViewById(R.id.search_bar_btn_clear);
        // Empty text hides the clear button but keeps its space, and shows the history view again.
        if (TextUtils.isEmpty(s)) {
            clearSearchView.setVisibility(View.INVISIBLE);
            fragment.historyView.setVisibility(View.VISIBLE);
        } else {
            // Non-empty text shows the clear button and leaves the history view's visibility
            // unchanged.
            clearSearchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
