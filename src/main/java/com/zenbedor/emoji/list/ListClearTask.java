/*
 * Event handler that, when the EventBus runs it, tells its CommandListener observer to clear;
 * loadAll posts it before loading.
 */
package com.zenbedor.emoji.list;

import com.zenbedor.listener.CommandListener;
import com.zenbedor.message.EventBus;

class ListClearTask extends EventBus.EventHandler<CommandListener> {
    final EmojiManagerImpl owner;

    ListClearTask(EmojiManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent() {
        observer.onClear();
    }
}
