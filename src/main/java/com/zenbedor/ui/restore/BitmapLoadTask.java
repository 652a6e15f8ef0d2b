/*
 * Decodes one thumbnail file on a TaskExecutor worker and posts the result to EventBus as a
 * BitmapApplyTask, because RestoreAdapter.showBitmap checks for the main thread. The bitmap is
 * sized to the ImageView when the view already has a size.
 */
package com.zenbedor.ui.restore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.message.EventBus;

class BitmapLoadTask extends EventBus.Task {
    final RestoreAdapter adapter;
    private final ImageView imageView;
    private final String path;
    private final String key;


    BitmapLoadTask(RestoreAdapter adapterIn, ImageView imageViewIn, String pathIn, String keyIn) {
        this.adapter = adapterIn;
        this.imageView = imageViewIn;
        this.path = pathIn;
        this.key = keyIn;
    }

    // decodes the file in the background, then hands the result to the adapter
    @Override
    public void call() {
        int targetHeight = this.imageView.getHeight();
        int targetWidth = this.imageView.getWidth();
        Bitmap bitmap = null;
        try {
            // A view that has not been measured yet reports 0 by 0, so there is no target size and
            // the file is decoded at full size instead.
            if (targetHeight > 0 && targetWidth > 0) {
                bitmap = BitmapUtil.decodeSampledFile(path, targetWidth, targetHeight);
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted even when decoding failed; the bitmap is then null, and showBitmap does not cache
        // it but still sets it, which clears the image.
        EventBus.getInstance().post(new BitmapApplyTask(this, key, bitmap, imageView));
    }
}
