package com.zenbedor.base.config2;

import com.zenbedor.listener.FlagListener;
import com.zenbedor.message.EventBus;

/**
 * Delivers the show_ad flag from the remote config to FlagListener observers.
 */
class ShowAdEvent extends EventBus.EventHandler<FlagListener> {
    private final boolean status;
    final RemoteConfigLoader owner;

    ShowAdEvent(RemoteConfigLoader configLoader1, boolean flag) {
        this.owner = configLoader1;
        this.status = flag;
    }

    @Override
    public void call() {
        observer.onFlagChanged(status);
    }
}
