package com.zenbedor.listener.impl;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.listener.CommandListener;

/**
 * 文本默认监听器
 */
public class NoOpTextListener implements CommandListener{
	
	/**
	 * Does nothing for any command, for places that need a CommandListener but want no reaction.
	 */
	public NoOpTextListener(){}

	@Override
	public void onClear() {		
		
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onTextEntered(String input) {

	}

	@Override
	public void onTextChanged(String input) {

	}

	@Override
	public void onItemSelected(EmojiPack item) {
		
	}

}
