/*
 * Event handler that tells its CommandListener observer, through onListLoaded, that the pack lists
 * have finished loading.
 */
package com.zenbedor.emoji.list;

import com.zenbedor.listener.CommandListener;
import com.zenbedor.message.EventBus;

class ListRefreshTask extends EventBus.EventHandler<CommandListener> {
    final ListLoadUiTask parent;
   
    ListRefreshTask(ListLoadUiTask parent) {
        this.parent = parent;
    }

    @Override
    public void call() {
        observer.onListLoaded();
    }
}
