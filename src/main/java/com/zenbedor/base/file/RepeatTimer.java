/*
 * Repeats a callback on the main thread every interval milliseconds until stopped, by reposting
 * itself to a main-looper Handler.
 */
package com.zenbedor.base.file;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上按固定间隔反复回调
 */
public final class RepeatTimer implements Runnable {

    public interface TickListener {
        void onTick(RepeatTimer timer);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TickListener listener;
    private int interval;

    public RepeatTimer(TickListener listener) {
        this.listener = listener;
    }

    /** 每interval毫秒回调一次，首次在一个间隔之后 */
    public void start(int interval) {
        this.interval = interval;
        // Removing first means a restart replaces the pending tick instead of starting a second
        // chain.
        handler.removeCallbacks(this);
        handler.postDelayed(this, interval);
    }

    /** 停止回调 */
    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // Reposting before the callback lets onTick call stop() to cancel the next tick.
        handler.postDelayed(this, interval);
        listener.onTick(this);
    }
}
