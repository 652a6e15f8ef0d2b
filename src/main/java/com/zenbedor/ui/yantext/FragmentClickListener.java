/*
 * Click handler shared by the fragment's share views; every view id falls to the default branch,
 * which does nothing.
 */
package com.zenbedor.ui.yantext;

import android.view.View;

class FragmentClickListener implements View.OnClickListener{
	final TextFragment fragment;
	
	FragmentClickListener(TextFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
