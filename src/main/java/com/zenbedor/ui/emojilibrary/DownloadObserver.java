/*
 * Bus observer for EmojiListFragment: whenever an emoji pack is added or its download state is
 * checked, it refreshes the fragment's download button label, while progress updates change
 * nothing.
 */
package com.zenbedor.ui.emojilibrary;

import com.zenbedor.listener.impl.NoOpItemListener;
import com.zenbedor.emoji.list.EmojiPack;

class DownloadObserver extends NoOpItemListener{

	final EmojiListFragment fragment;
	DownloadObserver(EmojiListFragment f) {
		fragment = f;
	}

	@Override
	public void onItemAdded(EmojiPack emoji) {
		fragment.updateDownloadButton();
	}

	@Override
	public void onItemMoved(EmojiPack emoji, int progress) {
		
	}

	@Override
	public void onItemChecked(EmojiPack emoji, boolean downloading) {
		fragment.updateDownloadButton();
	}
	
}
