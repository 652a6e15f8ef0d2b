/*
 * Finishes FloatGifPanel.show when a download arrives. The result is used only if it succeeded and
 * its url still matches the panel's current item, so results for an item the panel has moved past
 * or hidden are dropped. The saved path lets later shows skip the download.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.ui.gif.GifView;

class GifLoadCallback implements ImageDownloader.DownloadListener {
    final FloatGifPanel owner;
    
    GifLoadCallback(FloatGifPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onLoaded(boolean success, String url, String filePath, Object cookie, Bitmap bitmap) {
        if(!success ||  this.owner.currentItem == null || TextUtils.isEmpty(this.owner.currentItem.url) || TextUtils.isEmpty(url) || !TextUtils.equals(url, this.owner.currentItem.url)) {
            return;
        }
        this.owner.currentItem.path = filePath;
        this.owner.showItem((GifView)cookie, this.owner.currentItem);
    }
}
