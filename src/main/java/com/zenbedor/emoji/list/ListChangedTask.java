/*
 * Event handler that, when called, reports a changed list to its CommandListener observer by
 * passing the stored rid to onListChanged.
 */
package com.zenbedor.emoji.list;

import com.zenbedor.listener.CommandListener;
import com.zenbedor.message.EventBus;

class ListChangedTask extends EventBus.EventHandler<CommandListener> {
    
    final EmojiManagerImpl owner;

    private final String rid;
    
    ListChangedTask(EmojiManagerImpl owner, String rid) {
        this.owner = owner;

        this.rid = rid;
    }

    @Override
    public void call() {
        observer.onListChanged(rid);
    }
}
