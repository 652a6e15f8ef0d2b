package com.zenbedor.laughgif;

import com.zenbedor.message.EventBus;

/** Posted task: sets {@link App#appReady} and posts {@link ShutdownStep}. */
class AppReadyCallback extends EventBus.Task {

    @Override
    public void run() {
        // Set before the shutdown step is posted, so isAppReady() stays true during teardown.
        App.appReady = true;
        EventBus.getInstance().post(new ShutdownStep(this));
    }
}
