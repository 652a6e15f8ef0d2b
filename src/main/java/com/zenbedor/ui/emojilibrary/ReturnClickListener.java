package com.zenbedor.ui.emojilibrary;

import android.view.View;

/**
 * Handles the back button by calling the fragment's closePage().
 */
class ReturnClickListener implements View.OnClickListener{

	final EmojiListFragment fragment;
	
	ReturnClickListener(EmojiListFragment f ){
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		fragment.closePage();
	}
}
