/*
 * Event handler that reports a removed pack to its CommandListener observer by passing the pack's
 * rid to onListRemoved.
 */
package com.zenbedor.emoji.list;

import com.zenbedor.listener.CommandListener;
import com.zenbedor.message.EventBus;

class ListRemoveTask extends EventBus.EventHandler<CommandListener> {
    final EmojiManagerImpl owner;

    private final EmojiPack item;

    ListRemoveTask(EmojiManagerImpl owner, EmojiPack item) {
        this.owner = owner;

        this.item = item;
    }

    @Override
    public void call() {
        observer.onListRemoved(item.rid);
    }
}
