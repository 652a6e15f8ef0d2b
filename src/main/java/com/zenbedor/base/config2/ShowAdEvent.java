/*
 * Bus event carrying the show_ad flag. call hands the flag to its observer through
 * FlagListener.onFlagChanged.
 */
package com.zenbedor.base.config2;

import com.zenbedor.listener.FlagListener;
import com.zenbedor.message.EventBus;

class ShowAdEvent extends EventBus.EventHandler<FlagListener> {
    private final boolean status;
    final RemoteConfigLoader owner;

    ShowAdEvent(RemoteConfigLoader owner, boolean status) {
        this.owner = owner;
        this.status = status;
    }

    @Override
    public void call() {
        observer.onFlagChanged(status);
    }
}
