package com.zenbedor.ui.search;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
	final SearchBarHolder holder;

	ReturnClickListener(SearchBarHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// Return goes through the holder's closePage(), which also hides the keyboard.
		holder.closePage();
	}
}
