/*
 * Bus event carrying the outcome of a server config update. call passes the boolean to its
 * observer through onStateChanged.
 */
package com.zenbedor.base.config2;

import com.zenbedor.message.EventBus;
import com.zenbedor.message.MessageCallback;

class UpdateResultEvent extends EventBus.EventHandler<MessageCallback>{

    private final boolean status;
    final ConfigManagerImpl owner;

    UpdateResultEvent(ConfigManagerImpl owner, boolean status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void call() {
        observer.onStateChanged(status);
    }
}
