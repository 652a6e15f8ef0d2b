package com.zenbedor.laughgif;

import com.zenbedor.message.EventBus;

/** Task posted after the welcome image is first drawn. */
class ShowStartupCallback extends EventBus.Task {

    final WelcomeDrawListener owner;

    ShowStartupCallback(WelcomeDrawListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A new flow is made every time; its static flags decide whether loading runs again.
        new StartupFlow().start(owner.owner);
    }
}
