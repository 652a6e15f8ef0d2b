/*
 * Shows a GIF frame through PhotoAttacher, so the picture can be dragged, pinch-zoomed and tapped.
 */
package com.zenbedor.ui.emojiview;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenbedor.ui.gif.GifView;

/**
 * A GifView whose picture can be dragged and zoomed, with tap callbacks.
 */
public class GifPhotoView extends GifView {
    private final PhotoAttacher attacher;

    public GifPhotoView(Context context) {
        super(context);
        attacher = new PhotoAttacher(this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The attacher is still null if this runs during GifView's constructor, because the field
        // is assigned only after super returns.
        if (attacher != null) attacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new view size changes how the picture fits, so the base matrix is rebuilt.
        attacher.update();
    }

    public void setOnPhotoTapListener(PhotoAttacher.PhotoTapCallback callback) {
        attacher.setOnPhotoTapListener(callback);
    }

    public void setOnViewTapListener(PhotoAttacher.ViewTapCallback callback) {
        attacher.setOnViewTapListener(callback);
    }
}
