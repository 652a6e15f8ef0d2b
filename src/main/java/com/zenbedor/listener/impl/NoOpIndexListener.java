/*
 * NewTagEvent listener that ignores each index change it receives.
 */
package com.zenbedor.listener.impl;

import com.zenbedor.listener.NewTagEvent;

public class NoOpIndexListener implements NewTagEvent{
	
	public NoOpIndexListener(){
		
	}

	@Override
	public void onIndexChanged(int index) {

	}

}
