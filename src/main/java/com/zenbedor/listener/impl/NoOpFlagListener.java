/*
 * FlagListener that ignores every flag visibility change it receives.
 */
package com.zenbedor.listener.impl;

import com.zenbedor.listener.FlagListener;

public class NoOpFlagListener implements FlagListener{
	
	public NoOpFlagListener(){
		
	}

	@Override
	public void onFlagChanged(boolean visible) {
		
	}

}
