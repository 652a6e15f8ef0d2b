/*
 * Runs a callback once, after a set number of countDown calls or on a direct fire call; fire
 * clears it under the lock first, so later calls do nothing.
 */
package com.zenbedor.base.file;

import java.util.concurrent.atomic.AtomicInteger;

public final class Countdown {
    private Callback callback;
    private AtomicInteger counter;
    private int threshold;

    public interface Callback {
        void onComplete();
    }

    public Countdown(int count, Callback callback) {
        this.counter = new AtomicInteger();
        Checks.assertTrue(callback != null);
        this.threshold = count;
        this.callback = callback;
    }

    public void countDown() {
        // Exact match: a threshold of zero or less never fires here.
        if (this.counter.addAndGet(1) == this.threshold) {
            fire();
        }
    }

    public void fire() {
        synchronized (this) {
            if (this.callback != null) {
                Callback notify = this.callback;
                this.callback = null;
                notify.onComplete();
            }
        }
    }
}
