package com.zenbedor.laughgif;

import com.zenbedor.message.EventBus;

/** Posted task: sets {@link App#shuttingDown} and posts {@link ShutdownStep}. */
class ShutdownStartStep extends EventBus.Task {

    @Override
    public void run() {
        // Set before the shutdown step is posted, so isShuttingDown() stays true during teardown.
        App.shuttingDown = true;
        // ShutdownStep runs on a later turn of the main looper, after this run() has returned.
        EventBus.getInstance().post(new ShutdownStep(this));
    }
}
