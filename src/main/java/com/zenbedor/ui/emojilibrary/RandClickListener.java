package com.zenbedor.ui.emojilibrary;

import android.view.View;

/**
 * Used only in random mode, where reload fetches a new random set.
 */
class RandClickListener implements View.OnClickListener{

	final EmojiListFragment fragment;
	
	RandClickListener(EmojiListFragment f ){
		fragment = f;
	}
	
	@Override
	public void onClick(View v) {
		// presenter is set in onCreateView before this listener is attached, so it is not null
		// here. Binding again makes a new loader, and RAND skips the cache.
		fragment.presenter.bind(fragment.rootView);
	}
	
}
