package com.zenbedor.laughgif;

import com.zenbedor.base.file.Checks;
import com.zenbedor.message.EventBus;
import com.zenbedor.resource.LocalDataStore;

/**
 * Second step: clears the event bus, calls {@link LocalDataStore#releaseAll()}
 * and schedules {@link ExitProcessCallback} after 500 ms.
 */
class ShutdownStep extends EventBus.Task {

    final ShutdownStartStep owner;

    ShutdownStep(ShutdownStartStep owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // clear() runs before releaseAll(), and the exit is scheduled only after both.
        EventBus.getInstance().clear();

        // Failures are reported and the delayed exit below is still scheduled.
        try {
            LocalDataStore.releaseAll();
        } catch (Throwable e) {
            Checks.report(false, e);
        }

        EventBus.getInstance().postDelayed(500, new ExitProcessCallback(this));
    }
}
