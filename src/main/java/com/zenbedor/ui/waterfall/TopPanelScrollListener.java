/*
 * Hides the top panel when a touch scroll begins, but only if an item click showed it. It clears
 * the selection by passing null to the item callback, hides the panel and resets topPanelShown.
 * Other scroll states and scroll positions are ignored.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;
import android.widget.AbsListView;

import com.a.a.a.a.a_2;

class TopPanelScrollListener implements a_2.d {
    final TopPanelController controller;

    TopPanelScrollListener(TopPanelController controller) {
        this.controller = controller;
    }

    @Override
    public void a(a_2 view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void a(a_2 view, int scrollState) {
        // hide the top panel once the list starts scrolling
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (controller.topPanelShown && controller.topPanel != null && controller.listener != null) {
                controller.listener.onItemSelected(null);
                controller.topPanel.setVisibility(View.INVISIBLE);
                controller.topPanelShown = false;
            }
        }
    }

}
