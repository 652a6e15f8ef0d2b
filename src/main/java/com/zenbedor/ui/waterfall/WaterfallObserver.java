/*
 * Receives added emoji packs from the EventBus. When a pack belongs to the controller's category,
 * it refills the controller's adapter, redraws it and reports the first item to the callback. It
 * is registered only between the controller's bind and unbind, while the adapter exists.
 */
package com.zenbedor.ui.waterfall;

import java.util.ArrayList;
import java.util.Collections;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.emoji.list.EmojiPack;

class WaterfallObserver extends NoOpCommandListener {
	final PackListController controller;

	WaterfallObserver(PackListController controller) {
		this.controller = controller;
	}

	@Override
	public void onListAdded(EmojiPack pack) {
		// Packs for other categories are ignored.
		if (pack.rid.equals(controller.categoryId)) {
			// Same newest-first reversal as PackListController.bind, so both paths order items
			// alike.
			if ("ID_RECENT"
					.equals(controller.categoryId)) {
				ArrayList<EmojiInfo> clone = null;
				try {
					clone = (ArrayList<EmojiInfo>) pack.getItems().clone();
				} catch (AssertionError e) {
				}
				if (clone != null) {
					Collections.reverse(clone);

					controller.adapter.setItems(clone);
				}
			} else
				controller.adapter.setItems(pack.getItems());
			controller.adapter.notifyDataSetChanged();

			// An empty pack still refreshes the list but reports nothing to the callback.
			if (controller.callback != null && !pack.isEmpty()) {
				controller.callback.onItemLoaded(pack.getItem(0));

			}
		}
	}
}
