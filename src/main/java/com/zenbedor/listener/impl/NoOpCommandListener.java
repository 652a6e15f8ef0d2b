/*
 * CommandListener whose clear, loaded, removed, changed and added callbacks all do nothing, so
 * list events sent to it are accepted and ignored.
 */
package com.zenbedor.listener.impl;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.listener.CommandListener;

/**
 * 命令默认监听器
 */
public class NoOpCommandListener implements CommandListener{
	
	public NoOpCommandListener(){}

	@Override
	public void onClear() {		
		
	}

	@Override
	public void onListLoaded() {

	}

	@Override
	public void onListRemoved(String key) {

	}

	@Override
	public void onListChanged(String key) {

	}

	@Override
	public void onListAdded(EmojiPack pack) {
		
	}

}
