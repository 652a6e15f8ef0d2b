/*
 * Event handler that, when called, passes the pack given at construction to its CommandListener
 * observer's onListAdded.
 */
package com.zenbedor.emoji.list;

import com.zenbedor.listener.CommandListener;
import com.zenbedor.message.EventBus;

class ListAddTask extends EventBus.EventHandler<CommandListener> {
    final EmojiManagerImpl owner;

    private final EmojiPack item;
    
    ListAddTask(EmojiManagerImpl owner, EmojiPack item) {
        this.owner = owner;

        this.item = item;
    }

    @Override
    public void call() {
        observer.onListAdded(item);
    }
}
