// Stand-in for the Umeng social SDK's async task (UMAsyncTask) under its shrunk name
// com.umeng.socialize.common.p: b() runs on a worker thread, then a(result) on the main thread.
package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

public abstract class p {

    /** Runs on the worker thread; its result goes to a(Object). */
    protected abstract Object b();

    /** Runs on the main thread with what b() returned. */
    protected void a(Object result) {
    }

    public void execute() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = b();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        a(result);
                    }
                });
            }
        }).start();
    }
}
