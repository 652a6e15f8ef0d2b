package com.zenbedor.ui.emojilibrary;

import com.zenbedor.core.observer.base.PageChangeListener;

class IndicatorPageListener extends PageChangeListener{

	final IndicatorFragment fragment;
	IndicatorPageListener(IndicatorFragment f){
		fragment = f;
	}
	
	@Override
	public void onPageSelected(int position) {
		// The indicator may not exist yet when the first page event arrives.
		if( fragment.indicator != null )
			fragment.indicator.setCurrentTab(position, true);
	}
	
}
