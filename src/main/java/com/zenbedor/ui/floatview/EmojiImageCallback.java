package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.BitmapUtils;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.laughgif.R;

/**
 * Handles finished grid downloads, records the file path on the item and starts decoding it.
 */
class EmojiImageCallback implements ImageDownloader.DownloadListener {
    final EmojiGridAdapter adapter;

    EmojiImageCallback(EmojiGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onDownloaded(boolean success, String key, String path, Object cookie, Bitmap bitmap) {
        if(!success) {
            return;
        }

        View target = (View)cookie;
        ImageView view = (ImageView)target.findViewById(R.id.emoji_pic);
        if(target.getTag() != null && target.getTag() instanceof EmojiInfo) {
            EmojiInfo list = (EmojiInfo)target.getTag();
            // Downloads for an item the view no longer shows are dropped.
            if(key != null && key.equals(list.url)) {
                list.path = path;
                this.adapter.loadImage(list.url, view, path);
                BitmapUtils.release(view);
                // Paths are saved for every pack except the one whose id matches ID_RECENT.
                if(!TextUtils.isEmpty(this.adapter.source.id) && !"ID_RECENT".endsWith(this.adapter.source.id)) {
                    LocalDataStore.getCache().savePath(this.adapter.source.id, list, path);
                }
            }
        }
    }
}
