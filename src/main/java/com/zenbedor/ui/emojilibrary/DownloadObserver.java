package com.zenbedor.ui.emojilibrary;

import com.zenbedor.core.observer.base.DownloadListener;
import com.zenbedor.model.emoji.EmojiPack;

/**
 * Refreshes the download button whenever a download finishes or changes state. Progress ticks are
 * ignored because the label has no percentage.
 */
class DownloadObserver extends DownloadListener{

	final EmojiListFragment fragment;
	DownloadObserver(EmojiListFragment f) {
		fragment = f;
	}

	@Override
	public void onDownloadComplete(EmojiPack emoji) {
		fragment.updateDownloadButton();
	}

	@Override
	public void onDownloadProgress(EmojiPack emoji, int progress) {
		
	}

	@Override
	public void onDownloadStateChanged(EmojiPack emoji, boolean downloading) {
		fragment.updateDownloadButton();
	}
	
}
