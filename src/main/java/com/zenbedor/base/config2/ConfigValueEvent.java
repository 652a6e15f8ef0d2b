/*
 * Event posted when a setter is called with isNetSync set. call passes the group and key to the
 * handler's observer through onMessage.
 */
package com.zenbedor.base.config2;

import com.zenbedor.message.EventBus;
import com.zenbedor.message.MessageCallback;

class ConfigValueEvent  extends EventBus.EventHandler<MessageCallback> {

    private final String key;
    final ConfigManagerImpl owner;
    private final String group;

    ConfigValueEvent(ConfigManagerImpl owner, String group, String key) {
        this.owner = owner;
        this.group = group;
        this.key = key;
    }

    @Override
    public void call() {
        observer.onMessage(group, key);
    }
}
