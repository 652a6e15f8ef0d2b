/*
 * Shows images in ImageViews: a placeholder first, then a cached drawable or the result of an
 * asynchronous load that subclasses start in loadImage. displayWithOptionsAndListener runs under
 * the shared lock, chooses between placeholder, memory or soft cache hit and a new load, and tags
 * the view with the url only when a load starts so a late result can tell whether the view still
 * wants it. Placeholder bitmaps are decoded once per size into a static table shared by all
 * loaders. LoaderConfig hands the same lock, cache and resources to load tasks.
 */
package com.zenbedor.base.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.zenbedor.base.log.Logger;

import java.lang.ref.WeakReference;

public abstract class BaseImageLoader {
	protected static final String TAG = "ImageLoader";

	/**
	 * Shared by every loader instance and never cleared, so decoded placeholders live for the
	 * whole process.
	 */
	private static SparseArray<Bitmap> bitmapCache = new SparseArray<Bitmap>();

	private Context context;

	private final ImageOptions defaultOptions;

	protected final Object lock = new Object();

	private ImageCache imageCache = ImageCache.getInstance();

	protected final LoaderConfig config;

	public BaseImageLoader(Context context) {
		// getDefaultOptions runs from this constructor before any subclass field is initialized,
		// so overrides must not read subclass instance state; the returned object is then shared
		// by every call that uses default options.
		this.defaultOptions = getDefaultOptions();
		this.context = context.getApplicationContext();
		// The config holds this loader's own lock object, so the pause flag and the display path
		// synchronize on the same monitor.
		this.config = new LoaderConfig(this.getResources(), lock, this.imageCache);
	}

	protected abstract void loadImage(String url, ImageViewWrapper wrapper, ImageOptions options,
			ImageLoadCallback listener);

	protected abstract ImageOptions getDefaultOptions();

	public abstract void release();

	public final void setPlaceholderResId(int placeholderResId) {
		// Changes the shared default options object, so it affects every later display call that
		// uses the defaults.
		this.defaultOptions.placeholderResId = placeholderResId;
	}

	public final void displayResource(int resId, ImageView imageView) {
		ImageViewWrapper wrapper = new ImageViewWrapper(imageView);
		int maxWidth = wrapper.getMaxWidth();
		int maxHeight = wrapper.getMaxHeight();
		try {
			// Clearing the tag makes any result still pending for this view fail its url match and
			// be dropped.
			imageView.setTag("");
			Bitmap resizedBitmap = decodeResource(resId, maxWidth, maxHeight);
			BitmapDrawable drawable = new BitmapDrawable(this.getResources(), resizedBitmap);
			wrapper.setImageDrawable(drawable);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	public final void display(String url, ImageView imageView) {
		this.displayWithOptions(url, imageView, this.defaultOptions);
	}

	public final void displayWithOptions(String url, ImageView imageView, ImageOptions options) {
		this.displayWithOptionsAndListener(url, imageView, options, null);
	}

	public final void displayWithListener(String url, ImageView imageView, ImageLoadCallback listener) {
		this.displayWithOptionsAndListener(url, imageView, this.defaultOptions, listener);
	}

	public final void displayWithOptionsAndListener(String url, ImageView imageView, ImageOptions options,
			ImageLoadCallback listener) {
		ImageViewWrapper wrapper = new ImageViewWrapper(imageView);
		
		synchronized (lock) {
			if (wrapper != null) {
				if (listener != null) {
					listener.onLoadStarted(url, wrapper.getImageView());
				}

				Bitmap loadingBitmap = this.getLoadingBitmap(wrapper, options);
				BitmapDrawable loadingDrawable = new BitmapDrawable(this.getResources(), loadingBitmap);

				if (TextUtils.isEmpty(url)) {
					if (options.loadingScaleType != null) {
						wrapper.setScaleType(options.loadingScaleType);
					}

					// An empty url only shows the placeholder; no load starts and the listener
					// gets no completion call.
					wrapper.setTag("");
					wrapper.setImageDrawable(loadingDrawable);
				} else {

					String cacheKey = DeviceUtil.buildCacheKey(url, wrapper, options);
					BitmapDrawable cacheDrawable = null;

					// Memory caching takes priority; the soft cache is consulted only when memory
					// caching is off for these options.
					if (options.useMemoryCache) {
						cacheDrawable = this.imageCache.getFromMemory(cacheKey);
					} else if (options.useSoftCache) {
						cacheDrawable = this.imageCache.getSoftReference(cacheKey);
					}

					if (cacheDrawable != null) {
						if (options.loadedScaleType != null) {
							wrapper.setScaleType(options.loadedScaleType);
						}
						wrapper.setTag("");
						wrapper.setImageDrawable(cacheDrawable);

						if (listener != null) {
							listener.onLoadComplete(url, wrapper.getImageView());
						}
					} else {
						if (this.canLoad(url, wrapper.getImageView())) {
							if (options.loadingScaleType != null) {
								wrapper.setScaleType(options.loadingScaleType);
							}
							// The tag is set before loadImage so the result task can compare it
							// with its url; a later display call on the same view replaces the tag
							// and the earlier result is discarded.
							wrapper.setTag(url);
							// ListImageLoader keeps the view's current drawable during the load
							// instead of showing the placeholder.
							if(!(this instanceof ListImageLoader))
								wrapper.setImageDrawable(loadingDrawable);
							this.loadImage(url, wrapper, options, listener);
						}
					}

				}
			}
		}
	}

	protected final ImageCache getImageCache() {
		return this.imageCache;
	}

	/**
	 * Hook for subclasses to veto a load; returning false leaves the view with its previous
	 * drawable and tag.
	 */
	protected boolean canLoad(String url, ImageView imageView) {
		return true;
	}

	private Bitmap decodeResource(int id, int maxWidth, int maxHeight) {
		return BitmapUtil.decodeSampledResource(this.getResources(), id, maxWidth, maxHeight);
	}

	protected final Resources getResources() {
		return this.context.getResources();
	}

	protected final Bitmap getLoadingBitmap(ImageViewWrapper wrapper, ImageOptions options) {
		int maxWidth = wrapper.getMaxWidth();
		int maxHeight = wrapper.getMaxHeight();
		// The key is a plain sum, so placeholder id 1000 in a view limited to 200 by 100 gives
		// 1300.
		int cacheKey = options.placeholderResId + maxWidth + maxHeight;

		Bitmap tempBitmap = bitmapCache.get(cacheKey);

		if (tempBitmap == null) {
			Logger.logInfo(TAG, "ImageLoader [getLoadingBitmap] from resource");
			try {
				tempBitmap = this.decodeResource(options.placeholderResId, maxWidth, maxHeight);
				// Only a successful decode is cached; after OutOfMemoryError this returns null and
				// the caller wraps a null bitmap.
				if (tempBitmap != null) {
					bitmapCache.put(cacheKey, tempBitmap);
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		return tempBitmap;
	}

	protected final void clearCache() {
		this.imageCache.clearMemory();
	}

	protected static final class LoaderConfig {

		/**
		 * Although volatile, reads and writes also hold the lock, the same monitor a LoadTask
		 * waits on while paused.
		 */
		private volatile boolean paused;

		private Object lock;

		private ImageCache imageCache;

		private Resources resources;

		public LoaderConfig(Resources resources, Object lock, ImageCache imageCache) {
			this.resources = resources;
			this.imageCache = imageCache;
			this.lock = lock;
		}

		public boolean isPaused() {
			synchronized (lock) {
				return paused;
			}
		}

		public void setPaused(boolean paused) {
			synchronized (lock) {
				this.paused = paused;
			}
		}

		public Object getLock() {
			return lock;
		}

		public ImageCache getImageCache() {
			return imageCache;
		}

		public Resources getResources() {
			return resources;
		}
	}

	protected static final class LoadingDrawable extends BitmapDrawable {

		/**
		 * Weak so that a drawable left on a view does not keep a finished task alive; getTask
		 * returns null once it is collected.
		 */
		private final WeakReference<LoadTask> taskRef;

		public LoadingDrawable(Resources res, Bitmap bitmap, LoadTask task) {
			super(res, bitmap);
			this.taskRef = new WeakReference<LoadTask>(task);
		}

		public LoadTask getTask() {
			return taskRef.get();
		}

	}

	protected final LoadTask getLoadingTask(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			// Returns the task only when the view currently shows a LoadingDrawable; any other
			// drawable, or none, gives null.
			return drawable instanceof LoadingDrawable ? ((LoadingDrawable) drawable).getTask() : null;
		}
		return null;
	}
}
