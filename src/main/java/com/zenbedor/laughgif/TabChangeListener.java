/*
 * Maps a tab id back to its index in tabs, tells that tab's fragment it was selected and shows its
 * title.
 */
package com.zenbedor.laughgif;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {

    private final MainTabsController owner;

    TabChangeListener(MainTabsController owner) {
        this.owner = owner;
    }

    @Override
    public void onTabChanged(String tabId) {
        for (int i = 0; i < owner.tabs.length; ++i) {
            if (!tabId.contentEquals(owner.tabs[i].tabId)) {
                continue;
            }
            // Skipped while fragments are not yet created, e.g. during setupTabs before the
            // fragment loop.
            if (owner.fragments[i] != null) {
                owner.fragments[i].onSelected();
                owner.setTitle(i);
            }
            break;
        }
    }
}
