/*
 * Computes the stored length of each requested cache category on a TaskExecutor thread. It then
 * posts a SizeCallbackTask through EventBus, so the callback runs on the given handler rather than
 * on the worker thread.
 */
package com.zenbedor.base.cache;

import android.os.Handler;

import com.zenbedor.message.EventBus;

/**
 * 获取缓存大小任务
 */
class SizeQueryTask implements Runnable {

    /** SizeCallback */
    private final ConfigStore.SizeCallback callback;

    /** keys */
    private final String[] keys;

    /** callback handler */
    private final Handler handler;

    /** manager */
    final ConfigStore manager;

    /**
     * @param manager
     * @param keys
     * @param handler
     * @param callback
     */
    SizeQueryTask(ConfigStore manager, String[] keys, Handler handler,
            ConfigStore.SizeCallback callback) {
        this.manager = manager;
        this.keys = keys;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The array has one slot per key in the same order, so the callback can pair names with
        // sizes; an empty key array gives an empty result.
        long[] values = new long[keys.length];
        for (int i = 0; i < keys.length; i++) {
            values[i] = manager.store.getLength(keys[i]);
        }

        EventBus.getInstance().post(handler, new SizeCallbackTask(this, callback, keys, values));
    }
}
