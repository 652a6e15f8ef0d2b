/*
 * Passes a clicked item to the controller's item callback and marks it selected. position - 1
 * turns the list position, which counts the header row, into an adapter index.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.a.a.a.a.d;
import com.zenbedor.base.config.EmojiInfo;

class LoadingItemClickListener implements d.c {
    final LoadingWaterfallController controller;
    LoadingItemClickListener(LoadingWaterfallController controller) {
        this.controller = controller;
    }

    @Override
    public void a(d<?> parent, View view, int position, long l) {
        EmojiInfo item = (EmojiInfo) controller.listView.getItemAt(position);
        if (item != null && controller.listener != null) {
            controller.listener.onItemSelected(item);
            controller.adapter.setSelectedPosition(position - 1);
        }
    }
}
