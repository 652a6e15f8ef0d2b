/*
 * Shows a single preview of an emoji from the float grid, in a layer placed over the grid cell
 * that was picked. One shared instance is used, and setActivity must be called first because every
 * view lookup goes through that activity. show records the item and its cell index, positions and
 * reveals the layer, then plays the local file or, when there is none, downloads it and lets
 * GifLoadCallback finish the display. hide clears the item and sets the position to -1, so late
 * downloads for the old item are ignored.
 */
package com.zenbedor.ui.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.gif.GifView;

@SuppressLint("NewApi")
public class FloatGifPanel {
    private static FloatGifPanel instance = new FloatGifPanel();
    Activity activity;
    EmojiInfo currentItem;

    ImageDownloader.DownloadListener listener = new GifLoadCallback(this);
    private int position;
    /**
     * Read by isVisible and set only through setGifVisible.
     */
    private boolean visible;

    public static FloatGifPanel getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private void setGifVisible(boolean visible) {
        this.visible = visible;
        View view = this.activity.findViewById(R.id.gifshow);
        if(visible) {
            layoutAt(view, this.position);
            view.setVisibility(View.VISIBLE);
        }
        else {
            view.setVisibility(View.INVISIBLE);
        }

    }
    
    private void layoutAt(View view, int position) {
        int left = this.computeX(position);
        int top = this.computeY(position);
        // Copying the current params keeps the view's width and height; only the left and top
        // margins change.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        params.setMargins(left, top, 0, 0);
        view.setLayoutParams(new RelativeLayout.LayoutParams(params));
    }
    
    /**
     * Places the preview in one of four columns: the first is flush left, the last flush right,
     * and the middle two are centered on their column. With shortSide 1080 and a 300 pixel
     * preview, column 1 gives 270 + 135 - 150 = 255.
     */
    private int computeX(int position) {
        int column = position % 4;
        int size = (int)activity.getResources().getDimension(R.dimen.floatpreviewsize);
        int x;
        switch(column + 1) {
            case 1:
                x = 0;
                break;
            case 4:
                x = DeviceProfile.shortSide - size;
                break;
            default:
                x = DeviceProfile.shortSide / 4;
                x = (int)((double)(column * x) + x * 0.5D - (double)(size / 2));
        }

        return x;
    }
    
    private int computeY(int position) {
        int row = position / 4;
        int size = (int)activity.getResources().getDimension(R.dimen.floatpreviewsize);
        View grid = activity.findViewById(R.id.emojigrid);
        // Every row is taken to be as tall as the first emoji_item view found.
        int itemHeight = activity.findViewById(R.id.emoji_item).getHeight();
        int[] gridLocation = new int[2];
        grid.getLocationOnScreen(gridLocation);
        View panel = activity.findViewById(R.id.float_panel);
        int[] panelLocation = new int[2];
        panel.getLocationOnScreen(panelLocation);
        int panelTop = panelLocation[1];
        // Puts the preview's bottom edge on the top of the item's row, measured from the panel's
        // top. For row 0, a grid 50 pixels below the panel top and a 300 pixel preview, y = -250;
        // with 200 pixel rows the branch below turns this into 250, the bottom of that row.
        int y = row * itemHeight + (gridLocation[1] - panelTop - size);
        if(y < 0) {
            // no room above the item: move the preview below it
            y = y + itemHeight + size;
        }

        return y;
    }
    
    void showItem(GifView gif, EmojiInfo item) {
        Checks.check(item.path != null, "item path is null");
        Checks.check(FileUtils.fileExists(item.path), item.path + " file not exists");
        // When the file is missing, nothing is drawn and the view keeps its previous image.
        if(item.path == null || !FileUtils.fileExists(item.path)) {
            return;
        }

        // GIFs are played from the file. Other images are decoded to a bitmap, and a failed decode
        // leaves the view unchanged.
        if(item.isGif()) {
            gif.setGifImage(item.path);
            gif.play();
        }
        else {
            Bitmap bm = BitmapUtil.loadBitmap(item.path, false);
            if(bm != null) {
                gif.setOtherImage(bm);
            }

        }
    }

    public void show(EmojiInfo item, int index) {
        this.currentItem = item;
        this.position = index;
        GifView gif = (GifView)this.activity.findViewById(R.id.gif_view);
        this.setGifVisible(true);
        // A path saved by an earlier download is used directly. Otherwise the GifView is passed as
        // the cookie for GifLoadCallback to draw into.
        if(FileUtils.fileExists(this.currentItem.path)) {
            this.showItem(gif, item);
            return;
        }

        ImageDownloader.load(this.currentItem.url, this.listener, gif, false, null);
    }

    public void hide() {
        this.setGifVisible(false);
        this.currentItem = null;
        this.position = -1;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public int getPosition() {
        return this.position;
    }
}
