package com.zenbedor.ui.waterfall;

import android.view.View;

import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.base.config.EmojiInfo;

/**
 * Views without a tag are ignored.
 */
class HotClickListener implements View.OnClickListener {

	final HotListAdapter adapter;

	HotClickListener(HotListAdapter adapter) {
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
