package com.zenbedor.ui.floatview;

import com.zenbedor.core.observer.list.DataObserver;
import com.zenbedor.domain.emoji.EmojiPack;
import com.zenbedor.domain.emoji.PackType;

/**
 * Rebuilds the fragment's pages on any change to the stored pack list.
 */
class FloatDataListener extends DataObserver {
    final FloatFragment fragment;
    
    FloatDataListener(FloatFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onDataChanged() {
        this.fragment.refreshPages();
    }
    
    @Override
    public void onItemAdded(String string) {
        this.fragment.refreshPages();
    }
    
    @Override
    public void onItemRemoved(String string) {
        this.fragment.refreshPages();
    }
    
    @Override
    public void onListRestored(EmojiPack pack) {
        if(PackType.LIST_RESTORE.equals(pack.getType()) && this.fragment.pageHelper != null && pack != null && PackType.LIST_RESTORE.equals(pack.getType())) {
            // Page count is the ceiling of size / 8, matching the eight items per grid page; 17
            // items give 3 pages.
            int count = pack != null?(pack.size() % 8 == 0?pack.size() / 8:pack.size() / 8 + 1):0;
            this.fragment.pageHelper.setPageCount(count);
        }
    }
}
