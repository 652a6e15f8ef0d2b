/*
 * Handles the search and clear buttons of the result page by reading the searchbar EditText from
 * the fragment's view.
 */
package com.zenbedor.ui.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.base.file.KeyboardUtils;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.laughgif.R;

class SearchButtonListener implements View.OnClickListener {

	final SearchResultFragment fragment;

	SearchButtonListener(SearchResultFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			if (view.getId() == R.id.search_bar_btn_search) {

				EditText searchBar = (EditText) fragment.getView().findViewById(
						R.id.searchbar);
				String str = searchBar.getText().toString();
				// Empty text only shows a toast; otherwise the search runs, and focus and the
				// keyboard are dropped.
				if (!TextUtils.isEmpty(str)) {
					fragment.doSearch(str, "search");
					searchBar.clearFocus();
					KeyboardUtils.hideKeyboard(searchBar);
				} else {
					ToastUtil.showShort("请输入搜索词");
				}
			} else if (view.getId() == R.id.search_bar_btn_clear) {
				EditText searchBar = (EditText) fragment.getView().findViewById(
						R.id.searchbar);
				// Clear only empties the text field, with no search and no history change.
				searchBar.setText("");
			}
		}
	}
}
