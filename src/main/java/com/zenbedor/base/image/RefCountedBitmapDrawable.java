/*
 * BitmapDrawable that counts how many caches and how many views hold it, and recycles its bitmap
 * once both counts are zero or below, provided it has been displayed at least once and the bitmap
 * is not already recycled.
 */
package com.zenbedor.base.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenbedor.base.log.Logger;

public class RefCountedBitmapDrawable extends BitmapDrawable {
	private static final String TAG = "ImageLoader";
	private int cacheRefCount = 0;
	private int displayRefCount = 0;
	/**
	 * Stays false until the first display reference, so a bitmap that is cached and released
	 * before ever being shown is never recycled.
	 */
	protected boolean hasBeenDisplayed;

	public RefCountedBitmapDrawable(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
	}

	public void updateDisplayRef(boolean increase) {
		synchronized (this) {
			if (increase) {
				displayRefCount++;
				hasBeenDisplayed = true;
			} else {
				displayRefCount--;
			}
		}
		recycleIfUnused();
	}

	public void updateCacheRef(boolean increase) {
		synchronized (this) {
			if (increase)
				cacheRefCount++;
			else {
				cacheRefCount--;
			}
		}
		recycleIfUnused();
	}

	private synchronized void recycleIfUnused() {
		if ((cacheRefCount <= 0) && (displayRefCount <= 0) && (hasBeenDisplayed) && (isBitmapValid())) {
			Logger.logDebug(TAG, "No longer being used or cached so recycling ");
			getBitmap().recycle();
		}
	}

	private synchronized boolean isBitmapValid() {
		Bitmap bitmap = getBitmap();
		return (bitmap != null) && (!bitmap.isRecycled());
	}

}
