/*
 * Handles a tap on a row of the controller's list: the tapped item goes to the callback and
 * becomes the adapter's selection.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.a.a.a.a.d;
import com.zenbedor.base.config.EmojiInfo;

class WaterfallItemClickListener implements d.c {
	final PackListController controller;

	WaterfallItemClickListener(PackListController controller) {
		this.controller = controller;
	}

	@Override
	public void a(d<?> adapterView, View view, int i, long l) {
		EmojiInfo info = (EmojiInfo) controller.listView.getItemAt(i);
		if (info != null && this.controller.callback != null) {
			this.controller.callback.onItemSelected(info);
			// The adapter position is one less than the list position i, so tapping list position
			// 1 selects item 0.
			controller.adapter.setSelectedPosition(i - 1);
		}
	}
}
