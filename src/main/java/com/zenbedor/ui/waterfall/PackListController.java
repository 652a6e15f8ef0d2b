/*
 * Drives the emoji list of one category. bind wires the XListView to a new GifListAdapter, fills
 * it from the local store and registers an observer so that later loads of the same category
 * refill it. The callback hears of the first item on load and of each chosen item. showNext moves
 * the selection forward with wrap-around. bind must come before setEditMode or showNext, and
 * unbind unregisters the observer and drops the view and adapter.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.detail.ItemCallback;

import java.util.ArrayList;
import java.util.Collections;

import me.maxwin.view.XListView;

public class PackListController {

	/**
	 * One instance per controller, so the same object is registered in bind and unregistered in
	 * unbind.
	 */
	NoOpCommandListener observer = new WaterfallObserver(this);

	String categoryId;
	boolean editMode;
	GifListAdapter adapter;
	XListView listView;
	ItemCallback callback;

	public PackListController(ItemCallback callback, String categoryId) {
		this.callback = callback;
		this.categoryId = categoryId;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.adapter.setShowDelete(this.editMode);
	}

	public void bind(View view) {
		listView = (XListView) view.findViewById(R.id.waterfall_list);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAlwaysDrawnWithCacheEnabled(true);
		listView.setOnItemClickListener(new WaterfallItemClickListener(this));

		adapter = new GifListAdapter(view.getContext());
		this.listView.setAdapter(adapter);

		// The pack may be absent; the adapter then stays empty until the observer receives the
		// pack.
		EmojiPack pack = LocalDataStore.getStore().getList(categoryId);
		if (pack != null) {
			adapter.setCategoryId(this.categoryId);
			// The recent list is shown reversed from a copy, which leaves the stored pack's own
			// order untouched.
			if ("ID_RECENT".equals(this.categoryId)) {
				ArrayList<EmojiInfo> clone = null;
				try {
					clone = (ArrayList<EmojiInfo>) pack.getItems().clone();
				} catch (AssertionError e) {
				}
				if (clone != null) {
					Collections.reverse(clone);
					adapter.setItems(clone);
				}
			} else
				adapter.setItems(pack.getItems());
		}
		adapter.notifyDataSetChanged();

		EventBus.getInstance().register(BusEvent.OBSERVER_LIST, observer);
		// Reports the first item in stored order, even for the reversed recent list.
		if (this.callback != null && pack != null && !pack.isEmpty()) {
			this.callback.onItemLoaded(pack.getItem(0));
		}
	}

	public void showNext() {
		if (listView.getAdapter().getCount() == 0) {
			return;
		}
		// Wraps to the start: with 5 items and position 4 selected, index 5 becomes 0.
		int index = adapter.getSelectedPosition() + 1;
		if (index >= adapter.getCount()) {
			index = 0;
		}
		// List positions run one ahead of adapter positions, so adapter index 0 is read at list
		// position 1.
		EmojiInfo info = (EmojiInfo) listView.getItemAt(index+1);
		// The selection moves only when an item is found and a callback exists.
		if (info != null && this.callback != null) {
			this.callback.onItemSelected(info);
			adapter.setSelectedPosition(index );
		}
	}


	public void unbind() {
		EventBus.getInstance().unregister(BusEvent.OBSERVER_LIST, observer);
		this.listView = null;
		this.adapter = null;
	}

}
