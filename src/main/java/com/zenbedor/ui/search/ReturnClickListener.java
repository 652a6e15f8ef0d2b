package com.zenbedor.ui.search;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
	final SearchResultFragment fragment;

	ReturnClickListener(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Return goes through the fragment's closePage(), which also hides the keyboard.
		fragment.closePage();
	}
}
