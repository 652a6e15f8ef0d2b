package com.zenbedor.laughgif;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.file.AppConfig;
import com.zenbedor.base.image.ImageCache;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.listener.impl.AppEventListener;

/**
 * The app-wide steps behind the OBSERVER_APP notifications. App registers one as an OBSERVER_APP
 * observer, so each notification runs its step even when no screen is listening.
 */
final class AppController extends AppEventListener {

    /** Sent by App.exit() before the process ends: the open screens are closed first. */
    static void closeScreens() {
        // Either screen may not exist, so each is finished only when its getInstance() returns
        // non-null.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().finish();
        }
        // FloatActivity is checked on its own, so a missing MainActivity does not stop it from
        // closing.
        if (FloatActivity.getInstance() != null) {
            FloatActivity.getInstance().finish();
        }
    }

    /** Sent when the startup has finished: the app configuration is read again and the server's is fetched. */
    static void refreshConfig() {
        AppConfig.load();
        PrefsStore.updateServerConfig();
    }

    /** Sent on low memory: the bitmaps held in memory are dropped. */
    static void releaseMemory() {
        ImageCache.getInstance().clearMemory();
    }
}
