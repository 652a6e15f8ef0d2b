package com.zenbedor.ui.waterfall;

import android.view.View;

import com.a.a.a.a.d;
import com.zenbedor.base.config.EmojiInfo;

/**
 * Shows the top panel for the clicked item and marks it selected.
 */
class TopPanelItemClickListener implements d.c {
    final TopPanelController controller;

    TopPanelItemClickListener(TopPanelController controller) {
        this.controller = controller;
    }

    @Override
    public void a(d<?> parent, View view, int position, long l) {

        EmojiInfo item = (EmojiInfo) controller.listView.getItemAt(position);
        // The header and footer rows hold no item; unlike the other listeners, a null listener is
        // not checked here before use.
        if (item == null) return;
        controller.topPanel.setVisibility(View.VISIBLE);
        controller.topPanelShown = true;
        controller.listener.onItemSelected(item);
        // Adapter index is one below the list position because of the header row.
        controller.adapter.setSelectedPosition(position - 1);
    }
}
