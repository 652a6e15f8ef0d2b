/*
 * Keeps two small stacks of reusable bus tasks, one for single-listener download callbacks and one
 * for fanning a result out to a list of waiters. The obtain methods pop an idle task or allocate a
 * new one, and the caller fills it through init and hands it to the event bus. After run has
 * delivered its result, the task clears its references and pushes itself back if its stack has
 * room, so a task must not be touched after it has run.
 */
package com.zenbedor.base.cache3;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.message.EventBus;

import java.util.LinkedList;

public final class BitmapTaskPool {
    
    /**
     * Caps how many idle tasks each stack holds, not how many may exist; a task that finishes
     * while its stack is full is simply not kept.
     */
    private static final int POOL_SIZE = 6;
    
    /**
     * Slots 0 to callbackTaskCount-1 hold idle tasks, with the top at callbackTaskCount-1; the
     * array is also the lock for both obtain and recycle.
     */
    private static CallbackTask[] callbackTaskPool = new CallbackTask[POOL_SIZE];
    
    private static BitmapNotifyTask[] notifyTaskPool = new BitmapNotifyTask[POOL_SIZE];
    
    /**
     * Number of filled slots, from 0 to POOL_SIZE, read without the lock as a quick check and
     * changed only inside the matching synchronized block.
     */
    private static volatile int callbackTaskCount = 0;
    
    private static volatile int notifyTaskCount = 0;

    
    public static CallbackTask obtainCallbackTask() {
        
        CallbackTask task = null;
        
        // Quick path: an empty stack allocates without locking; the count is checked again under
        // the lock because another thread may have taken the last task in between.
        if (callbackTaskCount == 0) {
            task = new CallbackTask();
        } else {
            synchronized (callbackTaskPool) {
                if (callbackTaskCount == 0) {
                    task = new CallbackTask();
                } else {
                    // Pops the top: with a count of 2 the count becomes 1, and slot 1 is returned
                    // and cleared so the pool no longer refers to a task now in use.
                    --callbackTaskCount;
                    task = callbackTaskPool[callbackTaskCount];
                    callbackTaskPool[callbackTaskCount] = null;
                }
            }
        }
        
        return task;
    }
    
    
    public static BitmapNotifyTask obtainNotifyTask() {
        
        BitmapNotifyTask task = null;
        
        if (notifyTaskCount == 0) {
            task = new BitmapNotifyTask();
        } else {
            synchronized (notifyTaskPool) {
                if (notifyTaskCount == 0) {
                    task = new BitmapNotifyTask();
                } else {
                    --notifyTaskCount;
                    task = notifyTaskPool[notifyTaskCount];
                    notifyTaskPool[notifyTaskCount] = null;
                }
            }
        }
        
        return task;
    }

    
    public static class CallbackTask extends EventBus.Task {
        
        private ImageDownloader.DownloadListener callback;
        
        private boolean success;
        
        private String  text;

        private String  path;
        
        private Object  tag;
        
        
        /**
         * Must be called on every obtained task before posting, since run reads these fields and a
         * recycled task has them cleared; returning this lets obtain and init chain.
         */
        public CallbackTask init(ImageDownloader.DownloadListener callback, boolean success,
                                 String text, String path, Object tag) {
            this.callback = callback;
            this.success = success;
            this.text = text;
            this.path = path;
            this.tag = tag;
            return this;
        }

        @Override
        public final void run() {
            callback.onLoaded(success, text, path, tag, null);
            
            // Cleared before recycling so an idle pooled task does not keep the listener, strings
            // or tag reachable.
            callback = null;
            text = null;
            path = null;
            tag = null;

            /**
             * Recycle
             */
            if (BitmapTaskPool.callbackTaskCount < BitmapTaskPool.POOL_SIZE) {
                // Pushes this task back only if there is room; the count is read again inside the
                // lock because another task may have filled the last slot meanwhile.
                synchronized (BitmapTaskPool.callbackTaskPool) {
                    if (BitmapTaskPool.callbackTaskCount < BitmapTaskPool.POOL_SIZE) {
                        BitmapTaskPool.callbackTaskPool[BitmapTaskPool.callbackTaskCount] = this;
                        ++BitmapTaskPool.callbackTaskCount;
                    }
                }
            }
        }
    }
    
    
    public static class BitmapNotifyTask extends EventBus.Task {
        
        private LinkedList<SmallPicCache.Waiter> callbacks;
        
        private boolean success;
        
        private String  text;

        private String  path;
        
        
        public BitmapNotifyTask init(LinkedList<SmallPicCache.Waiter> callbacks,
                                     boolean success, String text, String path) {
            this.callbacks = callbacks;
            this.success = success;
            this.text = text;
            this.path = path;
            return this;
        }
        
        @Override
        public final void run() {
            
            Bitmap bmp = null;
            
            for (SmallPicCache.Waiter w : callbacks) {
                if (w.listener == null) {
                    continue;
                }
                // The bitmap is loaded at most once, on the first autoloadImage waiter with a
                // non-empty path, and that one instance goes to every autoloadImage waiter; the others
                // get null.
                if (w.autoloadImage && !TextUtils.isEmpty(path) && bmp == null) {
                    bmp= BitmapUtil.loadBitmap(path, true);
                }
                // If loadBitmap gives null, bmp stays null and the next autoload waiter tries
                // loading again.
                w.listener.onLoaded(success, text, path, w.extra, w.autoloadImage ? bmp : null);
            }
            
            callbacks = null;
            text = null;
            path = null;

            if (BitmapTaskPool.notifyTaskCount < BitmapTaskPool.POOL_SIZE) {
                synchronized (BitmapTaskPool.notifyTaskPool) {
                    if (BitmapTaskPool.notifyTaskCount < BitmapTaskPool.POOL_SIZE) {
                        BitmapTaskPool.notifyTaskPool[BitmapTaskPool.notifyTaskCount] = this;
                        ++BitmapTaskPool.notifyTaskCount;
                    }
                }
            }
        }
    }
}
