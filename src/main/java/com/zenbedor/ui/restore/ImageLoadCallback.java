/*
 * Handles a finished thumbnail download for a RestoreAdapter row: it saves a copy of the file for
 * later binds and starts decoding it into the row's ImageView.
 */
package com.zenbedor.ui.restore;

import android.graphics.Bitmap;
import android.view.View;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;

class ImageLoadCallback implements ImageDownloader.DownloadListener {
    final RestoreAdapter adapter;

    ImageLoadCallback(RestoreAdapter adapterIn) {
        this.adapter = adapterIn;
    }

    @Override
    public void onLoaded(boolean success, String url, String file, Object data,
                         Bitmap bitmap) {
        if (success) {
            View view = (View) data;
            // data is the row view passed to ImageDownloader.load in getView; its tag is the row's
            // ViewHolder.
            if (view.getTag() != null) {
                RestoreAdapter.ViewHolder holder = (RestoreAdapter.ViewHolder) view
                        .getTag();
                // Rows are recycled, so the view may now show another pack; the image is applied
                // only if the holder still holds the pack whose url was downloaded.
                if (url != null && holder.pack != null && url.equals(holder.pack.url)) {
                    String target = StoragePaths.getPath(19)
                            + holder.pack.url.hashCode();
                    // Copied under the same hash-based name getView checks, so the next bind loads
                    // it from disk; pack.path changes only when the copy succeeds, while decoding
                    // uses the downloaded file either way.
                    if (FileUtils.copyFile(file, target)) {
                        holder.pack.path = target;
                    }
                    adapter.loadThumbnail(holder.pack.url, holder.thumbView, file);
                }
            }
        }
    }
}
