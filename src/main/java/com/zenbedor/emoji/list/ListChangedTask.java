package com.zenbedor.emoji.list;

import com.zenbedor.listener.CommandListener;
import com.zenbedor.message.EventBus;

/**
 * Event telling a list observer that the list with this rid changed.
 */
class ListChangedTask extends EventBus.EventHandler<CommandListener> {
    
    final EmojiManagerImpl owner;

    private final String rid;
    
    ListChangedTask(EmojiManagerImpl owner2, String rid2) {
        owner = owner2;

        rid = rid2;
    }

    @Override
    public void call() {
        observer.onListChanged(rid);
    }
}
