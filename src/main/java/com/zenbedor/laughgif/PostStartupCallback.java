package com.zenbedor.laughgif;

import android.app.Activity;

import com.zenbedor.base.config2.RemoteConfigLoader;
import com.zenbedor.message.EventBus;
import com.zenbedor.resource.LocalDataStore;

/** Task posted after the startup runnable finishes. */
class PostStartupCallback extends EventBus.Task {

    private final Activity activity;
    final StartupRunnable owner;

    PostStartupCallback(StartupRunnable owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs after StartupRunnable. It adds the shortcut, performs one countdown and starts
        // TopWindowService, in that order.
        LocalDataStore.getStore();
        LocalDataStore.getService();

        // Add desktop shortcut if needed
        StartupFlow.createShortcut(activity);

        // Count down the startup counter
        owner.owner.startupCountdown.countDown();

        // Start the quick-entry floating service
        owner.owner.startTopWindowService(activity);

        // The startup counter does not wait for this fetch.
        RemoteConfigLoader.getInstance().fetchRemoteConfig();
    }
}
