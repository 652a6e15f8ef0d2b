/*
 * Handles a delete button click: the EmojiInfo in the button's tag is removed from the local store
 * under the adapter's category id.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.base.config.EmojiInfo;

class DeleteClickListener implements View.OnClickListener {

	final GifListAdapter adapter;

	DeleteClickListener(GifListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			EmojiInfo info = (EmojiInfo) v.getTag();
			LocalDataStore.getService().removeEmoji(adapter.categoryId,
					info);
		}
	}
}
