package com.zenbedor.laughgif;

import com.zenbedor.listener.impl.NoOpCommandListener;

/**
 * Observer on OBSERVER_LIST — counts down the startup counter.
 */
class ListChangeObserver extends NoOpCommandListener {

    private final StartupFlow owner;

    ListChangeObserver(StartupFlow owner) {
        this.owner = owner;
    }

    @Override
    public void onListLoaded() {
        // Each loaded event counts down once; onListLoaded is the only callback overridden.
        owner.startupCountdown.countDown();
    }
}
