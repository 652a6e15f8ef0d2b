/*
 * Decodes an emoji image file without touching the view, then hands the result on for display.
 * EmojiGridAdapter.loadImage queues this task on TaskExecutor. run decodes the file and posts an
 * EmojiDisplayTask to the EventBus, which puts the bitmap in the cache and on the ImageView.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.message.EventBus;

class EmojiDecodeTask extends EventBus.Task {
    final EmojiGridAdapter adapter;
    private final String key;
    private final String path;
    private final ImageView view;

    EmojiDecodeTask(EmojiGridAdapter adapter, ImageView view, String path, String key) {
        super();
        this.adapter = adapter;
        this.view = view;
        this.path = path;
        this.key = key;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        // A view that has not been laid out yet reports 0 here. For example, a width of 0 sends
        // decoding to the full-size branch instead of the sampled one.
        int height = this.view.getHeight();
        int width = this.view.getWidth();

        try {
            if(height > 0 && width > 0) {
                bitmap = BitmapUtil.decodeSampledFile(this.path, width, height);
            }
            else {
                bitmap = BitmapFactory.decodeFile(this.path);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        // This is posted even when decoding threw, so the display step then receives a null
        // bitmap.
        EventBus.getInstance().post(new EmojiDisplayTask(this, this.key, bitmap, this.view));
    }
}
