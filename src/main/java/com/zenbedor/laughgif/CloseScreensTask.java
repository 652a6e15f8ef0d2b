package com.zenbedor.laughgif;

import com.zenbedor.base.file.Checks;
import com.zenbedor.listener.StateListener;
import com.zenbedor.message.EventBus;

/** OBSERVER_APP notification sent by {@link App#exit()}; errors are reported. */
class CloseScreensTask extends EventBus.EventHandler<StateListener> {

    /**
     * Overriding handle() bypasses call(), execute(), onEvent() and onNotify() of EventHandler, so
     * only this body runs.
     */
    @Override
    public void handle() {
        // Throwable is caught so that any failure in AppController.closeScreens() is reported
        // instead of escaping the bus handler.
        try {
            AppController.closeScreens();
        } catch (Throwable e) {
            Checks.report(false, e);
        }
    }
}
