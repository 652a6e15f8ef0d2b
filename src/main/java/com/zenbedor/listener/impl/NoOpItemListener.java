/*
 * ItemListener whose add, move and check callbacks are empty, so pack item events passed to it
 * have no effect.
 */
package com.zenbedor.listener.impl;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.listener.ItemListener;

/**
 * 列表默认监听器
 */
public class NoOpItemListener implements ItemListener{

	public NoOpItemListener(){		
		
	}
	@Override
	public void onItemAdded(EmojiPack item) {

	}

	@Override
	public void onItemMoved(EmojiPack item, int newIndex) {

	}

	@Override
	public void onItemChecked(EmojiPack item, boolean checked) {

	}

}
