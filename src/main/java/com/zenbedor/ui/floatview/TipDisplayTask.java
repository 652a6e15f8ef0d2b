/*
 * Second step of loading a category tip: run puts the decoded bitmap under its url into the
 * CategoryAdapter's cache when that cache is present. It then passes the bitmap to the adapter's
 * cacheAndShow together with the target view.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenbedor.message.EventBus;

class TipDisplayTask extends EventBus.Task {
    final TipDecodeTask owner;
    private final Bitmap bitmap;
    private final ImageView view;
    private final String url;
    
    TipDisplayTask(TipDecodeTask owner, String url, Bitmap bitmap, ImageView view) {
        super();
        this.owner = owner;
        this.url = url;
        this.bitmap = bitmap;
        this.view = view;
    }
    
    @Override
    public void run() {
        if(this.owner.owner.getCache() != null) {
            this.owner.owner.getCache().putBitmap(this.url, this.bitmap);
        }

        this.owner.owner.cacheAndShow(this.url, this.view, this.bitmap);
    }
}
