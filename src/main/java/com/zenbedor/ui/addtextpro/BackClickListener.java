/*
 * Closes the text-adding fragment when its back button is tapped.
 */
package com.zenbedor.ui.addtextpro;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final AddTextProFragment fragment;
	BackClickListener(AddTextProFragment aFragment) {
		fragment = aFragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.close();
	}
}
