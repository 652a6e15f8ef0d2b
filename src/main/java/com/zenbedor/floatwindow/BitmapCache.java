/*
 * Caches decoded bitmaps keyed by URL in an LRU cache whose budget is 3 * 1024 * 1024 = 3,145,728,
 * measured by BitmapLruCache.sizeOf.
 */
package com.zenbedor.floatwindow;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

@SuppressLint("NewApi") 
public class BitmapCache
{
	private android.support.v4.util.LruCache<String, Bitmap> lruCache = new BitmapLruCache(this, 3 * 1024 * 1024); 
	
	public BitmapCache()
	{
	}
	
	public void putBitmap(String url, Bitmap bitmap) {
		// Empty URLs and null bitmaps are ignored, and an existing entry for the URL is kept
		// rather than replaced; the lookup also counts as a use in LRU order.
		if (!TextUtils.isEmpty(url) && bitmap != null && getBitmap(url) == null) {
			lruCache.put(url, bitmap);
		}
	}
	
	public Bitmap getBitmap(String url){
		return TextUtils.isEmpty(url) ? null : lruCache.get(url);
	}
}
