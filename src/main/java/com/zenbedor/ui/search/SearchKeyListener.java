package com.zenbedor.ui.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.zenbedor.base.file.KeyboardUtils;
import com.zenbedor.laughgif.R;

/**
 * 按键回车时搜索
 * 
 * 
 */
class SearchKeyListener implements View.OnKeyListener {

	final SearchResultFragment fragment;

	SearchKeyListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int key, KeyEvent ev) {
		// Enter going down with non-empty text starts a search, so one press searches once.
		// Returning false leaves the key event to default handling.
		if (key == KeyEvent.KEYCODE_ENTER && ev.getAction() == KeyEvent.ACTION_DOWN) {
			EditText searchBar = (EditText) fragment.getView().findViewById(
					R.id.searchbar);
			String str = searchBar.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				fragment.doSearch(str, "search");
				searchBar.clearFocus();
				KeyboardUtils.hideKeyboard(searchBar);
			}
		}
		return false;
	}
}
