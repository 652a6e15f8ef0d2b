/*
 * Fills the float panel's category grid from LocalDataStore's secondary ids. getView tags each
 * item view with its pack and picks its tip picture in order: a fixed icon for the recommended,
 * favourites and recent items, then the bitmap cache, then a TipDecodeTask that reads pack.path,
 * then an ImageDownloader request that reports to loadCallback. cacheAndShow stores a loaded
 * bitmap under its key and shows it.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.emoji.list.ListType;
import com.zenbedor.floatwindow.BitmapCache;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.laughgif.R;
import com.zenbedor.resource.LocalDataStore;

import java.util.ArrayList;

/**
 * The float panel's category grid: item 0 is the recommended page, item n the stored pack n - 1
 * with its tip picture. The selected item is highlighted.
 */
public class CategoryAdapter extends BaseAdapter {
    final View rootView;
    private int count;
    /**
     * Position of the highlighted item; it is not checked against count.
     */
    private int selected;
    ImageDownloader.DownloadListener loadCallback = new TipLoadCallback(this);

    public CategoryAdapter(View rootView) {
        this.rootView = rootView;
    }

    public void setCount(int count) {
        this.count = count;
        notifyDataSetChanged();
    }

    public void select(int index) {
        selected = index;
        notifyDataSetChanged();
    }

    final BitmapCache getCache() {
        return FloatActivity.getBitmapCache();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) return null;
        ArrayList<String> names = LocalDataStore.getStore().getSecondaryRids();
        // A position past the stored ids gives null, which getView shows as the recommended icon.
        return position - 1 < names.size() ? LocalDataStore.getStore().getList(names.get(position - 1)) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_grid_item, parent, false);
        }
        // Set on every call, because a recycled convertView may still be highlighted from another
        // position.
        convertView.setSelected(position == selected);
        ImageView tip = (ImageView) convertView.findViewById(R.id.emoji_tip);
        EmojiPack pack = (EmojiPack) getItem(position);
        convertView.setTag(pack);
        if (pack == null) {
            tip.setImageResource(R.drawable.float_recommend);
            return convertView;
        }
        // The favourites and recent packs have no tip picture: they show the Mine tab's icons.
        if (pack.getOwner() == ListType.LIST_RESTORE || pack.getOwner() == ListType.LIST_RECENT_SEND) {
            tip.setImageResource(pack.getOwner() == ListType.LIST_RESTORE ? R.drawable.fav : R.drawable.recent);
            return convertView;
        }
        // Looked up by pack url; when there is no cache, the tip goes straight to loading.
        Bitmap bitmap = getCache() != null ? getCache().getBitmap(pack.url) : null;
        if (bitmap != null) {
            tip.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(pack.path)) {
            // A local file path is decoded through TaskExecutor instead of being downloaded.
            loadImage(pack.url, tip, pack.path);
        } else {
            // Cleared first so a recycled view doesn't keep another pack's picture while the
            // download runs.
            tip.setImageBitmap(null);
            // The whole item view is the cookie; its tag tells the callback which pack it shows.
            ImageDownloader.load(pack.url, loadCallback, convertView, false, null);
        }
        return convertView;
    }

    void cacheAndShow(String key, ImageView view, Bitmap bitmap) {
        Checks.assertMainThread();
        // An empty key or a null bitmap is not cached, but the view is still set, so a null bitmap
        // clears it.
        if (!TextUtils.isEmpty(key) && bitmap != null && getCache() != null) {
            getCache().putBitmap(key, bitmap);
        }
        view.setImageBitmap(bitmap);
    }

    void loadImage(String key, ImageView view, String path) {
        // Decoding runs on TaskExecutor, so getView doesn't wait on the file read.
        TaskExecutor.execute(TaskExecutor.TaskPriority.IMMEDIATELY, new TipDecodeTask(this, view, path, key));
    }
}
