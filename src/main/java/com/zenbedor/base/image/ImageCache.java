/*
 * Process-wide cache of decoded drawables with two tiers: a byte-bounded LRU memory cache and a
 * map of soft references that the garbage collector may clear. Every read and write synchronizes
 * on one static lock, the same one that guards creating the singleton. Loaders pick the tier per
 * request through ImageOptions, and reference-counted drawables are told when they enter and leave
 * the memory tier.
 */
package com.zenbedor.base.image;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.zenbedor.base.log.Logger;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ImageCache {

	private static final String TAG = "ImageCache";
	private static volatile ImageCache instance;
	private static final Object lock = new Object();

	/**
	 * These are byte counts, matching ImageLruCache, which measures each entry by its bitmap
	 * bytes.
	 */
	private static final int DEFAULT_CACHE_SIZE = 1024 * 1024 * 6; // 6MB
	private static final int LARGE_CACHE_SIZE = 1024 * 1024 * 12; // 12MB
	private static final int MIN_CACHE_SIZE = 1024 * 1024 * 3; // 3MB
	private static final int MAX_CACHE_SIZE = 1024 * 1024 * 8; // 8MB

	private LruCache<String, BitmapDrawable> memoryCache;

	private final Map<String, SoftReference<BitmapDrawable>> softCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<BitmapDrawable>>());

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ImageCache();
					instance.initCache();
				}
			}
		}
		return instance;
	}

	private void initCache() {
		int maxMemory = Math.round(Runtime.getRuntime().maxMemory() / 8);

		int cacheSize = DEFAULT_CACHE_SIZE;

		// Starts from an eighth of the heap limit. Honeycomb and later cap it at 12 MB and use it
		// only if it reaches 6 MB, so a 64 MB heap gives 8 MB, 256 MB gives 12 MB and 32 MB falls
		// back to 6 MB; older versions cap at 8 MB with a 3 MB floor.
		if (DeviceUtil.hasHoneycomb()) {
			if (maxMemory > LARGE_CACHE_SIZE) {
				maxMemory = LARGE_CACHE_SIZE;
			}

			if (maxMemory >= DEFAULT_CACHE_SIZE) {
				cacheSize = maxMemory;
			}
		} else {
			if (maxMemory > MAX_CACHE_SIZE) {
				maxMemory = MAX_CACHE_SIZE;
			}

			cacheSize = maxMemory;

			if (cacheSize < MIN_CACHE_SIZE) {
				cacheSize = MIN_CACHE_SIZE;
			}
		}

		Logger.logError(TAG, "ImageCache [init] LruCache size is " + cacheSize / 1024 / 1024 + "M");

		memoryCache = new ImageLruCache(this, cacheSize);
	}

	protected void putToMemory(String url, BitmapDrawable drawable) {
		synchronized (lock) {
			if (!TextUtils.isEmpty(url) && drawable != null) {
				// An existing entry is kept rather than replaced, so a second drawable for the
				// same key is not cached and gets no cache reference.
				BitmapDrawable drawableLocal = memoryCache.get(url);

				if (drawableLocal == null) {

					// A ref-counted drawable gets its cache reference before it is stored;
					// ImageLruCache.entryRemoved gives it back when the entry leaves.
					if (RefCountedBitmapDrawable.class.isInstance(drawable)) {
						((RefCountedBitmapDrawable) drawable).updateCacheRef(true);
					}

					memoryCache.put(url, drawable);
				} else {
					Logger.logError(TAG, "ImageCache [put] has in memory, not need put again");
				}

			}
		}
	}

	protected BitmapDrawable getFromMemory(String url) {
		synchronized (lock) {
			BitmapDrawable drawable = null;
			if (!TextUtils.isEmpty(url) && memoryCache != null) {
				drawable = memoryCache.get(url);
			}
			return drawable;
		}
	}

	protected void removeFromMemory(String url) {
		synchronized (lock) {
			if (!TextUtils.isEmpty(url) && memoryCache != null) {
				memoryCache.remove(url);
			}
		}
	}

	protected void putSoftReference(String url, BitmapDrawable drawable) {
		synchronized (lock) {
			// Below Honeycomb nothing enters the soft tier, so soft-cached options cache nothing
			// at all there.
			if (!DeviceUtil.hasHoneycomb()) {
				return;
			}

			if (!TextUtils.isEmpty(url) && drawable != null) {

				if (softCache.containsKey(url)) {
					SoftReference<BitmapDrawable> reference = softCache.get(url);

					// A live reference is kept; only a missing or cleared one is replaced with the
					// new drawable.
					if (reference == null || reference.get() == null) {
						softCache.put(url, new SoftReference<BitmapDrawable>(drawable));
						Logger.logError(TAG, "ImageCache [putSoftReference] has recycle, so put again:" + url);
					}

				} else {
					softCache.put(url, new SoftReference<BitmapDrawable>(drawable));
				}
			}
		}
	}

	protected BitmapDrawable getSoftReference(String url) {
		synchronized (lock) {
			BitmapDrawable drawable = null;

			if (!TextUtils.isEmpty(url)) {

				if (softCache.containsKey(url)) {
					SoftReference<BitmapDrawable> reference = softCache.get(url);

					// Only a null reference removes the entry; a reference cleared by the
					// collector stays in the map and yields null until putSoftReference replaces
					// it.
					if (reference == null) {
						softCache.remove(url);
						Logger.logError(TAG, "ImageCache [getSoftReference] has recycle, so remove:" + url);
					} else {
						drawable = reference.get();
					}
				}

			}

			return drawable;
		}
	}

	public void clearMemory() {
		synchronized (lock) {
			if (memoryCache != null) {
				// evictAll triggers entryRemoved for each entry, releasing cache references; the
				// soft tier is left as it is.
				memoryCache.evictAll();
			}
		}
	}
}
