/*
 * Forwards page-index changes to IndicatorFragment's title indicator, moving its current tab with
 * animation, and does nothing while no indicator exists.
 */
package com.zenbedor.ui.emojilibrary;

import com.zenbedor.listener.impl.NoOpIndexListener;

class IndicatorPageListener extends NoOpIndexListener{

	final IndicatorFragment fragment;
	IndicatorPageListener(IndicatorFragment f){
		fragment = f;
	}
	
	@Override
	public void onIndexChanged(int position) {
		if( fragment.titleIndicator != null )
			fragment.titleIndicator.setCurrentTab(position, true);
	}
	
}
