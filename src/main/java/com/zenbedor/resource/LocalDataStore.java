/*
 * Lazily creates two process-wide modules on the main thread, initializing and recording each on
 * first access, and releases every recorded module at exit.
 */
package com.zenbedor.resource;

import com.zenbedor.base.file.Checks;
import com.zenbedor.emoji.list.EmojiManager;
import com.zenbedor.emoji.list.EmojiManagerImpl;

import java.util.LinkedList;

/**
 * 这里主要是管理一些底层模块的生命周期，所有的模块都会在需要的时候第一次new出来，并且所有的模块都会在退出软件的时候释放掉所有的资源
 */

public final class LocalDataStore {
    private LocalDataStore() {
    }

    /**
     * 释放所有的资源，仅仅在退出软件的时候调用一次
     */
    public static void releaseAll() {
        // The size snapshot detects a module's release adding to or removing from this list during
        // the loop.
        int size = releasables.size();
        for (Releasable releasable : releasables) {
            try {
                releasable.releaseResources();
            } catch (Throwable e) {
                Checks.check(false, e);
            }

            Checks.check(releasables.size() == size, "模块release函数里只能释放自己占用的资源，不允许访问其它模块" + releasable.toString());
        }
        releasables.clear();
        releasables = null;
    }

    /**
     * 初始化模块并登记，退出时统一释放
     */
    private static void register(Releasable releasable) {
        // initialize runs before the module is listed, so a module whose initialize throws is not
        // added for release at exit.
        releasable.initialize();
        releasables.add(releasable);
    }

    private static LinkedList<Releasable> releasables = new LinkedList<Releasable>();

    public static EmojiManager getStore() {
        Checks.checkMainThread();

        if (cache == null) {
            cache = new EmojiManagerImpl();
            register(cache);
            // start is called after initialize and registration, and only when the instance is
            // first created.
            cache.start();
        }

        return cache;
    }

    public static com.zenbedor.download.task.EmojiManager getService() {
        Checks.checkMainThread();

        if (service == null) {
            service = new com.zenbedor.download.task.EmojiManagerImpl();
            register(service);
        }
        return service;
    }

    private static EmojiManager cache = null;

    private static com.zenbedor.download.task.EmojiManager service = null;
}
