/*
 * Receives downloaded tip images for CategoryAdapter. The cookie is the category cell that asked,
 * and its tag is the EmojiPack that cell shows. A result is used only when its url equals that
 * pack's url, so a cell rebound to another pack is left alone. A local copy of the file is kept on
 * the pack, and the downloaded file is decoded into the cell's tip image through the adapter.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.laughgif.R;

class TipLoadCallback implements ImageDownloader.DownloadListener {
    final CategoryAdapter owner;
    
    TipLoadCallback(CategoryAdapter owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void onLoaded(boolean success, String url, String filePath, Object cookie, Bitmap previewBitmap) {
        if(!success) {
            return;
        }
        else {
            View target = (View)cookie;
            // A cell with no tag is not bound to any pack, so there is nothing to update.
            if(target.getTag() == null) {
                return;
            }
            else {
                EmojiPack pack = (EmojiPack)target.getTag();
                // A null url, or a cell now showing a different pack, makes the result stale, and
                // it changes nothing.
                if(url == null || pack == null || !url.equals(pack.url)) {
                    return;
                }
                else {
                    // keep a local copy of the tip, named after the key's hash
                    String tipPath = StoragePaths.getPath(19) + pack.url.hashCode();
                    // pack.path is updated only when the copy succeeds; the image is decoded from
                    // the downloaded file either way.
                    if(FileUtils.copyFile(filePath, tipPath)) {
                        pack.path = tipPath;
                    }

                    ImageView tip = (ImageView)target.findViewById(R.id.emoji_tip);
                    this.owner.loadImage(pack.url, tip, filePath);
                    return;
                }
            }
        }
    }
}
