/*
 * Receives finished emoji downloads for EmojiGridAdapter. The cookie is the grid cell that asked,
 * and its tag is compared with the downloaded key, so a cell recycled for another emoji is left
 * alone. On a match, the local path is stored on the item, decoding starts through the adapter,
 * and the change is saved to the pack's stored list.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.laughgif.R;

class EmojiImageCallback implements ImageDownloader.DownloadListener {
    final EmojiGridAdapter adapter;

    EmojiImageCallback(EmojiGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(boolean success, String key, String path, Object cookie, Bitmap bitmap) {
        if(!success) {
            // A failed download leaves the placeholder in place.
            return;
        }

        View target = (View)cookie;
        ImageView view = (ImageView)target.findViewById(R.id.emoji_pic);
        if(target.getTag() != null && target.getTag() instanceof EmojiInfo) {
            EmojiInfo item = (EmojiInfo)target.getTag();
            if(key != null && key.equals(item.url)) {
                item.path = path;
                this.adapter.loadImage(item.url, view, path);
                BitmapUtil.release(view);
                // Paths are saved for every stored pack except the one whose rid ends with ID_RECENT.
                if(!TextUtils.isEmpty(this.adapter.source.rid) && !this.adapter.source.rid.endsWith("ID_RECENT")) {
                    LocalDataStore.getStore().getList(this.adapter.source.rid).markItemModified(item);
                }
            }
        }
    }
}
