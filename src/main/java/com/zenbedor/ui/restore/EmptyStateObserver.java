/*
 * Keeps RestoreFragment's empty-state view in step with its pack when the bus reports a list
 * addition; other callbacks are left to NoOpCommandListener.
 */
package com.zenbedor.ui.restore;

import android.text.TextUtils;
import android.view.View;

import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.emoji.list.EmojiPack;

class EmptyStateObserver extends NoOpCommandListener {
    final RestoreFragment fragment;

    EmptyStateObserver(RestoreFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    @Override
    public void onListAdded(EmojiPack list) {
        // Events for other packs are ignored; for the shown pack, size 3 hides the empty view and
        // size 0 shows it.
        if (list != null && TextUtils.equals(list.rid, fragment.packName)) {
            fragment.emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

}
