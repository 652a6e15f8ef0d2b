/*
 * Carries cache sizes from SizeQueryTask back to the caller. It is posted through EventBus to the
 * caller's handler, and run() passes the keys and their sizes to the SizeCallback there.
 */
package com.zenbedor.base.cache;

import com.zenbedor.message.EventBus;

/**
 * 返回缓存大小任务
 */
class SizeCallbackTask extends EventBus.Task {

    /** SizeCallback */
    private final ConfigStore.SizeCallback callback;

    /** keys */
    private final String[] keys;

    /** sizes */
    private final long[] sizes;

    /** parent */
    final SizeQueryTask owner;

    /**
     * @param owner
     * @param callback
     * @param keys
     * @param sizes
     */
    SizeCallbackTask(SizeQueryTask owner, ConfigStore.SizeCallback callback, String[] keys, long[] sizes) {
        this.owner = owner;
        this.callback = callback;
        this.keys = keys;
        this.sizes = sizes;
    }

    /**
     * @see com.zenbedor.message.EventBus.Task#run()
     */
    @Override
    public void run() {
        // keys[i] and sizes[i] describe the same category because both arrays come from one
        // SizeQueryTask pass.
        callback.onSizesLoaded(keys, sizes);
    }

}
