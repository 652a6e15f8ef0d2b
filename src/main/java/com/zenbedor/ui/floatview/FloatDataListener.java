/*
 * Passes emoji list events from the EventBus to FloatFragment. Loading, changing, removing or
 * adding a list each rebuild the pages and categories through refreshPages, while other callbacks
 * keep the base class behavior.
 */
package com.zenbedor.ui.floatview;

import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.emoji.list.EmojiPack;

class FloatDataListener extends NoOpCommandListener {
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
        this.fragment.refreshPages();
    }
}
