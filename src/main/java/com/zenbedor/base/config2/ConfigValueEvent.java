package com.zenbedor.base.config2;

import com.zenbedor.message.EventBus;
import com.zenbedor.message.MessageCallback;

/**
 * Delivers the group and key of a locally changed value to each OBSERVER_CONF observer. The owner
 * is kept but not used in call.
 */
class ConfigValueEvent  extends EventBus.EventHandler<MessageCallback> {

    private final String key;
    final ConfigManagerImpl owner;
    private final String group;

    ConfigValueEvent(ConfigManagerImpl owner1, String group1, String key1) {
        this.owner = owner1;
        this.group = group1;
        this.key = key1;
    }

    @Override
    public void call() {
        observer.onMessage(group, key);
    }
}
