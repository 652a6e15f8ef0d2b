/*
 * LruCache that bounds its entries by bitmap byte size and releases the cache reference of a
 * ref-counted drawable whenever its entry is evicted, removed or replaced.
 */
package com.zenbedor.base.image;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

class ImageLruCache extends LruCache<String, BitmapDrawable> {

	final ImageCache imageCache;

	ImageLruCache(ImageCache cache, int size) {
		super(size);
		imageCache = cache;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
		if (RefCountedBitmapDrawable.class.isInstance(oldValue)) {
			((RefCountedBitmapDrawable) oldValue).updateCacheRef(false);
		}
	}

	@Override
	protected int sizeOf(String key, BitmapDrawable value) {
		int size = BitmapUtil.getBitmapSize(value);
		// A zero size is counted as 1 so that every entry still takes some room in the cache.
		return size == 0 ? 1 : size;
	}

}
