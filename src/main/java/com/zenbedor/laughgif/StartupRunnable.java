/*
 * Background startup work run by StartupFlow on TaskExecutor; it opens the emoji database and
 * enables push, then posts PostStartupCallback.
 */
package com.zenbedor.laughgif;

import android.app.Activity;

import com.zenbedor.base.emoji.EmojiDatabase;
import com.zenbedor.message.EventBus;

/**
 * Startup work run on the task executor; posts
 * {@link PostStartupCallback} when done.
 */
class StartupRunnable implements Runnable {

    private final Activity activity;
    final StartupFlow owner;

    StartupRunnable(StartupFlow owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            EmojiDatabase.getInstance();
            PushHelper.enablePush(activity);
            com.umeng.fb.h.b.a(activity).b(true);
        } catch (Error e) {
            e.printStackTrace();
        }

        EventBus.getInstance().post(new PostStartupCallback(this, activity));
    }
}
