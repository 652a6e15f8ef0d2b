/*
 * Decodes a category tip image file without touching the view. run decodes the file at path, then
 * posts a TipDisplayTask to the EventBus carrying the bitmap, its url and the target view.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.message.EventBus;

class TipDecodeTask extends EventBus.Task {
    final CategoryAdapter owner;
    private final String path;
    private final String url;
    private final ImageView view;
    
    TipDecodeTask(CategoryAdapter owner, ImageView view, String path, String url) {
        super();
        this.owner = owner;
        this.view = view;
        this.path = path;
        this.url = url;
    }
    
    @Override
    public void run() {
        Bitmap bitmap = null;
        // An unmeasured view reports 0, so the file is then decoded at full size. When both sides
        // are positive, it is sampled to the view's size.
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

        // This is posted even when decoding threw, with a null bitmap.
        EventBus.getInstance().post(new TipDisplayTask(this, this.url, bitmap, this.view));
    }
}
