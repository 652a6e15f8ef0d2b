package com.zenbedor.base.config2;

import com.zenbedor.message.EventBus;
import com.zenbedor.message.MessageCallback;

/**
 * status is true only when a downloaded config was loaded and saved to the cache.
 */
class UpdateResultEvent extends EventBus.EventHandler<MessageCallback>{

    private final boolean status;
    final ConfigManagerImpl owner;

    UpdateResultEvent(ConfigManagerImpl owner1, boolean flag) {
        this.owner = owner1;
        this.status = flag;
    }

    @Override
    public void call() {
        observer.onStateChanged(status);
    }
}
