/*
 * Charges each cached bitmap its byte size as reported by BitmapUtil, so the budget set by
 * BitmapCache limits total bitmap memory and evicts the least recently used entries.
 */
package com.zenbedor.floatwindow;

import android.graphics.Bitmap;

import com.zenbedor.base.image.BitmapUtil;

class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> {
	final BitmapCache owner;

	BitmapLruCache(BitmapCache owner, int maxCache) {
		super(maxCache);
		this.owner = owner;
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return getBitmapSize(key, value);
	}
	
	// Bitmap size in bytes.
	protected int getBitmapSize(String key, Bitmap bitmap)
	{
		int count = BitmapUtil.getBitmapSize(bitmap);
		// A reported size of 0 is charged as 2048, so every entry counts against the limit.
		return count != 0 ? count : 2048;
	}
}
