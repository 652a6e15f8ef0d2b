/*
 * Second step of an emoji image load: run stores the decoded bitmap in the shared cache under its
 * key when a cache exists, then calls EmojiGridAdapter.cacheAndShow to set it on the view.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenbedor.message.EventBus;

class EmojiDisplayTask extends EventBus.Task {
    final EmojiDecodeTask task;
    private final Bitmap bitmap;
    private final String key;
    private final ImageView view;
    
    EmojiDisplayTask(EmojiDecodeTask task, String key, Bitmap bitmap, ImageView view) {
        super();
        this.task = task;
        this.key = key;
        this.bitmap = bitmap;
        this.view = view;
    }
    
    @Override
    public void run() {
        if(this.task.adapter.getCache() != null) {
            this.task.adapter.getCache().putBitmap(this.key, this.bitmap);
        }

        // cacheAndShow asserts the main thread and sets the bitmap on the view even when it is
        // null.
        this.task.adapter.cacheAndShow(this.key, this.view, this.bitmap);
    }
}
