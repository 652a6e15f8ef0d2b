package com.zenbedor.laughgif;

import com.zenbedor.message.EventBus;

/** Posted task that counts down the startup counter. */
class DelayedStartCallback extends EventBus.Task {

    final StartupFlow owner;

    DelayedStartCallback(StartupFlow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // One of the three countdowns; start() posts this with zero delay.
        owner.startupCountdown.countDown();
    }
}
