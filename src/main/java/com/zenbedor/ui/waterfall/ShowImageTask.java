/*
 * Final step of the decode chain, posted by DecodeTask: stores the bitmap in the worker's memory
 * cache under the request URL, then sets it on the view with a fade.
 */
package com.zenbedor.ui.waterfall;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenbedor.message.EventBus;

class ShowImageTask extends EventBus.Task {
	final DecodeTask parent;
	private final Bitmap bitmap;
	private final ImageView view;

	ShowImageTask(DecodeTask parent, Bitmap bitmap, ImageView view) {
		this.parent = parent;
		this.bitmap = bitmap;
		this.view = view;
	}

	@Override
	public void run() {
		parent.parent.request.worker.memoryCache.putBitmap(parent.parent.request.url,
				bitmap);

		parent.parent.request.worker.setImageWithFade(view, bitmap);
	}
}
