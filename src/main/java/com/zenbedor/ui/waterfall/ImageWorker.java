package com.zenbedor.ui.waterfall;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbedor.base.image.DeviceUtil;
import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.log.Logger;
import com.zenbedor.floatwindow.BitmapCache;

import java.lang.ref.WeakReference;

/**
 * Loads bitmaps into ImageViews from a memory cache, a local file or a download, showing a
 * placeholder bitmap while the image is loading.
 */
public class ImageWorker {
    private static final String TAG = "ImageWorker";
    private static final int FADE_DURATION = 200;

    /**
     * Load an image into an ImageView. If the bitmap for the url is found in the memory cache it
     * is set immediately, otherwise an {@link ImageLoadTask} is started to load it.
     *
     * @param data
     *            The local file of the image.
     * @param url
     *            The URL of the image to download.
     * @param imageView
     *            The ImageView to bind the image to.
     */
    public void loadImage(String data, String url, ImageView imageView) {

        // Cache lookup is keyed by url only, so the same url gives the same bitmap whatever the
        // local file.
        Bitmap bitmap = memoryCache.getBitmap(url);
        if (bitmap != null) {
            // Bitmap found in memory cache
            imageView.setImageBitmap(bitmap);
        }
        else
        {
            // Skips starting a task when the view's task, not cancelled, already loads this url.
            if (cancelPotentialWork(url, imageView)) {
                final ImageLoadTask task = new ImageLoadTask(imageView);

                // The placeholder drawable carries the task so later calls for this view can find
                // and cancel it.
                final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(),
                        loadingBitmap, task);
                imageView.setImageDrawable(asyncDrawable);

                // Runs after the drawable is set, so getAttachedImageView already sees this task
                // when a local file finishes at once.
                task.execute(data, url);
            }
        }
    }

    /**
     * Cancels any pending work attached to the provided ImageView.
     * @param imageView
     */
    public static void cancelWork(ImageView imageView) {
        final ImageLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null && !bitmapWorkerTask.isCancelled()) {
            bitmapWorkerTask.cancel();
            Logger.logDebug(TAG, "cancelWork - cancelled work for " + bitmapWorkerTask.url);
        }
    }

    /**
     * Returns false if the task attached to this ImageView already loads the same url and has
     * not been cancelled. Otherwise cancels the attached task, if any, and returns true.
     */
    public static boolean cancelPotentialWork(String url, ImageView imageView) {

        final ImageLoadTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            // A cancelled task, which includes one that had nothing to load, does not count as
            // busy: a new load starts even for the same url.
            if (TextUtils.equals(bitmapWorkerTask.url, url) && !bitmapWorkerTask.isCancelled()) {
                return false;
            }
            // Cancel previous task
            bitmapWorkerTask.cancel();
            Logger.logDebug(TAG, "cancelPotentialWork - cancelled work for " + url);
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * @param imageView
     *            Any imageView
     * @return Retrieve the currently active work task (if any) associated with
     *         this imageView. null if there is no such task.
     */
    private static ImageLoadTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getWorkerTask();
            }
        }
        return null;
    }

    private Bitmap loadingBitmap;
    private boolean fadeIn = false;

    public void setLoadingBitmap(Bitmap bm) {
        this.loadingBitmap = bm;
    }

    /**
     * A decode failure is ignored and keeps the previous placeholder.
     */
    public void setLoadingResource(int resId) {
        try {
            loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
        }
    }

    protected int imageWidth;

    protected int imageHeight;

    protected Context context;

    /**
     * The BitmapCache for use with decoded bitmaps. Setting this will use it to try to
     * find decoded bitmaps in the cache for faster display.
     */
    BitmapCache memoryCache = new BitmapCache();

    /**
     * Adapter to get data from.
     */
    protected DataSource dataSource;

    /**
     * Supplies the items whose images this {@link ImageWorker} loads.
     */
    public static abstract class DataSource {

        public abstract int getCount();

        public abstract Object getItem(int position);
    }

    /**
     * Set DataSource
     *
     * @param that
     */
    public void setDataSource(DataSource that) {
        this.dataSource = that;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public ImageWorker(Context context, int imgwidth, int imgheight) {
        this.context = context;

        setImageSize(imgwidth, imgheight);
    }

    /**
     * Sets the size of the images to load.
     *
     */
    public void setImageSize(int imgwidth, int imgheight) {
        this.imageWidth = imgwidth;
        this.imageHeight = imgheight;
    }

    /**
     * Fade in images when they are set.
     *
     * @param fadeIn
     */
    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    /**
     * Loads the image for one ImageView, from a local file or by download.
     */
    class ImageLoadTask {

        String url;
        final ImageWorker worker = ImageWorker.this;
        ImageDownloader.DownloadListener loadListener = new ImageDecodeCallback(this);
        final WeakReference<ImageView> imageViewReference;
        boolean cancelled;

        public ImageLoadTask(ImageView imageView) {
            this.imageViewReference = new WeakReference<ImageView>(imageView);
            this.cancelled = false;
        }

        public boolean isCancelled() { return cancelled; }

        /**
         * Uses the local file if it exists, otherwise downloads the url; with neither the task
         * is cancelled.
         */
        public void execute(String datafile, String url) {
            // A local file wins over the url; without either the task just marks itself cancelled.
            if (FileUtils.fileExists(datafile)) {
                this.url = url;
                loadListener.onLoaded(true, url, datafile, null, null);
            } else if (!TextUtils.isEmpty(url)) {
                this.url = url;
                ImageDownloader.load(url, loadListener, null, false, null);
            } else {
                cancelled = true;
            }
        }

        /**
         * Returns the imageView if it is still bound to this task, else null.
         */
        final ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();

            // After the view is reused for another url its drawable holds another task, so a stale
            // result gets null here.
            if (this == getBitmapWorkerTask(imageView)) {
                return imageView;
            }

            return null;
        }

        public void cancel() {
            cancelled = true;
            // Stops the download registered under this task's url and listener.
            ImageDownloader.cancel(url, loadListener);
        }
    }

    /**
     * A custom Drawable that will be attached to the imageView while the work in the ImageLoadTask is
     * running. Uses a WeakReference to allow the ImageLoadTask to be garbage collected if needed.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        /**
         * Held weakly so a finished task can be collected while the placeholder stays on screen.
         */
        private final WeakReference<ImageLoadTask> workerReference;

        public AsyncDrawable(Resources res, Bitmap bitmap,
                             ImageLoadTask bitmapWorkerTask) {
            super(res, bitmap);
            workerReference = new WeakReference<ImageLoadTask>(bitmapWorkerTask);
        }

        public ImageLoadTask getWorkerTask() {
            return workerReference.get();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void setImageWithFade(ImageView imageView, Bitmap bitmap) {
        // The bitmap also goes into the background so the image shows under the transparent start
        // of the fade.
        if (fadeIn) {
            // Transition drawable with a transparent drawable and the final bitmap
            final TransitionDrawable td = new TransitionDrawable(
                    new Drawable[] {
                            new ColorDrawable(Color.TRANSPARENT),
                            new BitmapDrawable(context.getResources(), bitmap) });

            TransitionDrawable bgTd = new TransitionDrawable(new Drawable[] {
                    new BitmapDrawable(context.getResources(), bitmap),
                    new ColorDrawable(Color.WHITE)
            });

            // setBackground exists only from Jelly Bean on; older versions use
            // setBackgroundDrawable.
            if (DeviceUtil.hasJellyBean()) {
                imageView.setBackground(bgTd);
            } else {
                imageView.setBackgroundDrawable(bgTd);
            }

            // Show the fading drawable
            imageView.setImageDrawable(td);

            // Start transition
            td.startTransition(FADE_DURATION);

        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
