package com.zenbedor.ui.floatview;

import com.zenbedor.listener.impl.NoOpTextListener;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.emoji.list.ListType;

/**
 * Rebuilds the fragment's pages on any change to the stored pack list.
 */
class FloatDataListener extends NoOpTextListener {
    final FloatFragment fragment;
    
    FloatDataListener(FloatFragment fragment) {
        super();
        this.fragment = fragment;
    }
    
    @Override
    public void onListLoaded() {
        this.fragment.refreshPages();
    }
    
    @Override
    public void onListChanged(String string) {
        this.fragment.refreshPages();
    }
    
    @Override
    public void onListRemoved(String string) {
        this.fragment.refreshPages();
    }
    
    @Override
    public void onListAdded(EmojiPack pack) {
        if(ListType.LIST_RESTORE.equals(pack.getType()) && this.fragment.pageHelper != null && pack != null && ListType.LIST_RESTORE.equals(pack.getType())) {
            // Page count is the ceiling of size / 8, matching the eight items per grid page; 17
            // items give 3 pages.
            int count = pack != null?(pack.size() % 8 == 0?pack.size() / 8:pack.size() / 8 + 1):0;
            this.fragment.pageHelper.setPageCount(count);
        }
    }
}
