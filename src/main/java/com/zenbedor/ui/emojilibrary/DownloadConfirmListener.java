/*
 * Dialog positive-button handler that, when confirmed, queues the category it was built with for
 * download through the local data store's service; the dialog button index is ignored.
 */
package com.zenbedor.ui.emojilibrary;

import android.content.DialogInterface;

import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.base.config.CategoryInfo;

class DownloadConfirmListener implements DialogInterface.OnClickListener{

	final EmojiListFragment fragment;
	private final CategoryInfo catItem;
	
	DownloadConfirmListener(EmojiListFragment f, CategoryInfo catItem){
		fragment = f;
		this.catItem = catItem;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		LocalDataStore.getService().enqueueCategory(catItem);
	}
	
}
