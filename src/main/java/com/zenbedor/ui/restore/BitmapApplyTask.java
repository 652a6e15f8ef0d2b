/*
 * Carries a decoded thumbnail from BitmapLoadTask back to RestoreAdapter: call() caches the bitmap
 * under its key and then sets it on the target ImageView through showBitmap, which checks that it
 * runs on the main thread.
 */
package com.zenbedor.ui.restore;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenbedor.message.EventBus;

class BitmapApplyTask extends EventBus.Task
 {
	final BitmapLoadTask task;
	private final String key;
	private final Bitmap bitmap;
	private final ImageView imageView;
	

	BitmapApplyTask(BitmapLoadTask task, String key, Bitmap bmp, ImageView iv){
		this.task = task;
		this.key = key;
		this.bitmap = bmp;
		this.imageView = iv;
	}
	
	@Override
	public void call() {
		this.task.adapter.imageCache.putBitmap(key, bitmap);
		this.task.adapter.showBitmap(key, imageView, bitmap);
	}

}
