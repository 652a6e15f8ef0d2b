/*
 * Keeps the search bar buttons in step with the box. While the box is empty, the clear button is
 * hidden and the search button reads as cancel; otherwise the clear button shows and the search
 * button reads as search.
 */
package com.zenbedor.ui.floatview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.zenbedor.laughgif.R;

class SearchTextWatcher implements TextWatcher {
    final SearchFragment fragment;

    SearchTextWatcher(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        View searchClear = fragment.rootView.findViewById(R.id.search_bar_btn_clear);
        Button searchBtn = (Button) fragment.rootView.findViewById(R.id.search_bar_btn_search);
        // Runs on every edit, including SearchClickListener setting the text to empty, so the
        // buttons follow that change too.
        if (TextUtils.isEmpty(s)) {
            searchClear.setVisibility(View.INVISIBLE);
            searchBtn.setText(fragment.getResources().getString(R.string.search_bar_cancel_btn));
        } else {
            searchClear.setVisibility(View.VISIBLE);
            searchBtn.setText(fragment.getResources().getString(R.string.search_bar_search_btn));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
