package com.zenbedor.laughgif;

import com.zenbedor.listener.StateListener;
import com.zenbedor.message.EventBus;

/**
 * OBSERVER_APP notification sent from {@link App#onLowMemory()}.
 */
class LowMemoryCallback extends EventBus.EventHandler<StateListener> {

    private final App owner;

    LowMemoryCallback(App owner) {
        this.owner = owner;
    }

    @Override
    public void handle() {
        // All release work is delegated; this handler keeps no state of its own.
        AppController.releaseMemory();
    }
}
