/*
 * Forwards every click on the view it is attached to to the owning XListView's onViewClicked.
 */
package me.maxwin.view;

import android.view.View;

class ListViewClickListener implements View.OnClickListener {
    final XListView listView;

    ListViewClickListener(XListView listview) {
        listView = listview;
    }

    @Override
    public void onClick(View v) {
        listView.onViewClicked();
    }
}
