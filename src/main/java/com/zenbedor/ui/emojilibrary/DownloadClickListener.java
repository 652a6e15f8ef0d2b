package com.zenbedor.ui.emojilibrary;

import android.view.View;

import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.analytics.EventReporter;

class DownloadClickListener implements View.OnClickListener{

	final EmojiListFragment fragment;
	
	DownloadClickListener(EmojiListFragment f ){
		fragment = f;
	}
	@Override
	public void onClick(View v) {
		// catItem is never null here: in random mode the button is invisible and cannot be
		// clicked. Clicks during an active download or on a downloaded pack are ignored.
		if (LocalDataStore.getService().findQueuedList(String.valueOf(fragment.catItem.id)) == null
				&& LocalDataStore.getStore().getList(String.valueOf(fragment.catItem.id)) == null){ 
			//不是正在下载
			EventReporter.reportCatDownloadAllClick(fragment.catItem
					);
			fragment.showDownloadDialog(fragment.catItem);
		}
	}
	
}
