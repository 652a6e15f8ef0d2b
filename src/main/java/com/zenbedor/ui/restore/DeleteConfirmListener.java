/*
 * Positive-button handler for the delete dialog built in RestoreAdapter.confirmDelete; it asks the
 * LocalDataStore service to delete the pack by its rid.
 */
package com.zenbedor.ui.restore;

import android.content.DialogInterface;

import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.emoji.list.EmojiPack;

class DeleteConfirmListener implements DialogInterface.OnClickListener{

	final RestoreAdapter adapter;
	private final EmojiPack pack;
	
	DeleteConfirmListener(RestoreAdapter adapter, EmojiPack pack){
		this.adapter = adapter;
		this.pack = pack;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is not checked because this listener is set only on the positive button; the
		// adapter is not refreshed here, ListObserver reloads rows on list events.
		LocalDataStore.getService().deleteList(this.pack.rid);
	}

}
