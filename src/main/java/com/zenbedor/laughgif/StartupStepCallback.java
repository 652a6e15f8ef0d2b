/*
 * Posted by StartupTimerListener once the startup counter runs down; when the bus runs it, it
 * calls StartupFlow.stopStartup.
 */
package com.zenbedor.laughgif;

import com.zenbedor.message.EventBus;

/** Posted task that finishes the startup. */
class StartupStepCallback extends EventBus.Task {

    final StartupTimerListener owner;

    StartupStepCallback(StartupTimerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.stopStartup();
    }
}
