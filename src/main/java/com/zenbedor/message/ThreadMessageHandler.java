/*
 * Supplies a Handler bound either to a newly started dedicated HandlerThread or to a given Looper.
 */
package com.zenbedor.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class ThreadMessageHandler {
    public Handler getHandler(){
        return handler;
    }

    public ThreadMessageHandler(){
        thread = new HandlerThread("core.ThreadMessageHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * No thread is created here, so thread stays null and the Looper's owner controls its
     * lifetime.
     */
    public ThreadMessageHandler(Looper looper){
        handler = new Handler(looper);
    }

    private HandlerThread thread = null;
    private Handler handler = null;
}
