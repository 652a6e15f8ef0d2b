package com.zenbedor.laughgif;

import com.zenbedor.base.file.Countdown;
import com.zenbedor.message.EventBus;

/**
 * Countdown callback — posts a Task to the EventBus which then calls
 * {@link StartupFlow#stopStartup()}.
 */
class StartupTimerListener implements Countdown.Callback {

    final StartupFlow owner;

    StartupTimerListener(StartupFlow owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // stopStartup() runs from a posted bus task, not inside the countdown callback.
        EventBus.getInstance().post(new StartupStepCallback(this));
    }
}
