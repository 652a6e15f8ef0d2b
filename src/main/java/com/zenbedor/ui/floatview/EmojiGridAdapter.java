/*
 * Feeds one page of an emoji pack to a grid, eight cells per page. getView shows the cached bitmap
 * for each emoji's url or, on a miss, a placeholder while ImageDownloader fetches the file.
 * EmojiImageCallback then calls loadImage, which decodes the file on TaskExecutor through
 * EmojiDecodeTask and EmojiDisplayTask, ending in cacheAndShow on the main thread. The bitmap
 * cache is the one held by FloatActivity and may be null.
 */
package com.zenbedor.ui.floatview;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.floatwindow.BitmapCache;
import com.zenbedor.floatwindow.FloatActivity;
import com.zenbedor.laughgif.R;

public class EmojiGridAdapter extends BaseAdapter {
    FloatGifPanel panel;
    protected Bitmap defaultBitmap;
    /**
     * One listener is shared by every cell; the cell view passed as the download cookie tells it
     * which cell to update.
     */
    ImageDownloader.DownloadListener loadCallback;
    int offset;
    int page;
    EmojiPack source;

    public EmojiGridAdapter() {
        super();
        this.offset = 0;
        this.defaultBitmap = null;
        this.loadCallback = new EmojiImageCallback(this);
    }

    final BitmapCache getCache() {
        return FloatActivity.getBitmapCache();
    }

    /**
     * Loaded lazily from FloatActivity. It stays null, and is retried on the next call, while no
     * FloatActivity instance exists.
     */
    private Bitmap getDefaultBitmap() {
        if(this.defaultBitmap == null && FloatActivity.getInstance() != null) {
            this.defaultBitmap = FloatActivity.getInstance().getPlaceholderBitmap();
        }

        return this.defaultBitmap;
    }

    /**
     * Fixed page size: a page always has eight cells, and getView hides cells that fall past the
     * end of the pack.
     */
    public int getCount() {
        return 8;
    }

    public Object getItem(int position) {
        // Maps a cell to its index in the whole pack, e.g. page 2, position 3 gives 2 * 8 + 3 =
        // 19. The result is null when the pack has at most 19 items.
        int index = this.page * this.getCount() + position;
        if(this.source.size() > index) {
            return this.source.getItem(index);
        }

        return null;
    }

    public long getItemId(int pos) {
        return 0;
    }

    public void setData(EmojiPack pack, int page) {
        this.source = pack;
        this.page = page;
        this.notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.emoji_list_item_float, null);
        }

        if(this.source != null) {
            EmojiInfo item = (EmojiInfo)this.getItem(position);
            ImageView pic = (ImageView)convertView.findViewById(R.id.emoji_pic);
            TextView name = (TextView)convertView.findViewById(R.id.emoji_name);
            // An empty cell keeps its slot in the grid but is invisible. Its tag is cleared so
            // that a later bind reloads it.
            if(item == null) {
                convertView.setTag(null);
                this.cacheAndShow(null, pic, this.getDefaultBitmap());
                name.setText("");
                convertView.setVisibility(View.INVISIBLE);
            }
            else {
                convertView.setVisibility(View.VISIBLE);
                // The tag holds the emoji last bound to this recycled cell. If it is the same
                // emoji, the image is already set and nothing is reloaded.
                if(convertView.getTag() == null || !((EmojiInfo)convertView.getTag()).equals(item)) {
                    convertView.setTag(item);
                    // These tags let the download callback check that the cell still shows this
                    // emoji when the file arrives.
                    pic.setTag(item);
                    name.setText(item.title);
                    Bitmap bitmap = null;
                    if(this.getCache() != null) {
                        bitmap = this.getCache().getBitmap(item.url);
                    }

                    if(bitmap != null) {
                        pic.setImageBitmap(bitmap);
                    }
                    else {
                        pic.setImageBitmap(this.getDefaultBitmap());
                        // convertView is the cookie from which the callback reads the tag and the
                        // image view.
                        ImageDownloader.load(item.url, this.loadCallback, convertView, false, null);
                    }
                }
            }
        }

        return convertView;
    }
    protected void cacheAndShow(String key, ImageView view, Bitmap bitmap) {
        Checks.assertMainThread();
        // Only a non-empty key with a non-null bitmap is cached. The view is updated in every
        // case, so a null bitmap clears it.
        if(!TextUtils.isEmpty(key) && bitmap != null && this.getCache() != null) {
            this.getCache().putBitmap(key, bitmap);
        }
        view.setImageBitmap(bitmap);
    }

    protected void loadImage(String key, ImageView view, String imgPath) {
        EmojiDecodeTask task = new EmojiDecodeTask(this, view, imgPath, key);
        TaskExecutor.execute(TaskExecutor.TaskPriority.IMMEDIATELY, task);
    }
}
