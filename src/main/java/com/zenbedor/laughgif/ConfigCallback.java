package com.zenbedor.laughgif;

import com.zenbedor.listener.StateListener;
import com.zenbedor.message.EventBus;

/**
 * OBSERVER_APP notification sent by {@link StartupFlow#stopStartup()}.
 */
class ConfigCallback extends EventBus.EventHandler<StateListener> {

    final StartupFlow owner;

    ConfigCallback(StartupFlow owner) {
        this.owner = owner;
    }

    @Override
    public void handle() {
        // stopStartup() sends this on every call, so refreshConfig() can run more than once per
        // process.
        AppController.refreshConfig();
        // The app is ready: each OBSERVER_APP observer leaves its waiting state.
        observer.onStart();
    }
}
