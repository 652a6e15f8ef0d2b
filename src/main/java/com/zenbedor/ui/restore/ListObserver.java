/*
 * Reloads RestoreListFragment's rows whenever the bus reports a list added, removed or changed.
 * Each callback ignores its argument and replaces the adapter's items with the store's current
 * primary rids; setItems then notifies the ListView.
 */
package com.zenbedor.ui.restore;

import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.emoji.list.EmojiPack;

class ListObserver extends NoOpCommandListener {
    final RestoreListFragment fragment;

    ListObserver(RestoreListFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onListAdded(EmojiPack emojiPack) {
        fragment.adapter.setItems(LocalDataStore.getStore().getPrimaryRids());
    }

    @Override
    public void onListRemoved(String searchWord) {
        fragment.adapter.setItems(LocalDataStore.getStore().getPrimaryRids());
    }

    @Override
    public void onListChanged(String searchWord) {
        fragment.adapter.setItems(LocalDataStore.getStore().getPrimaryRids());
    }
}
