/*
 * Decodes a downloaded image file and posts the bitmap to the EventBus inside a ShowImageTask. It
 * runs as a task scheduled by ImageDecodeCallback and reads the requesting worker's default size
 * through that callback.
 */
package com.zenbedor.ui.waterfall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenbedor.message.EventBus;
import com.zenbedor.base.image.BitmapUtil;

class DecodeTask extends EventBus.Task {

	final ImageDecodeCallback parent;
	private final int reqHeight;
	private final int reqWidth;
	private final String path;
	private final ImageView view;

	DecodeTask(ImageDecodeCallback parent, int reqHeight, int reqWidth,
			String path, ImageView view) {
		this.parent = parent;
		this.reqHeight = reqHeight;
		this.reqWidth = reqWidth;
		this.path = path;
		this.view = view;

	}

	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			// Size order is the view's measured size if both sides are positive, then the worker's
			// size, then a full-size decode. A view not yet laid out reports 0 and so uses the
			// worker size.
			if (this.reqHeight > 0 && this.reqWidth > 0)
                bitmap = BitmapUtil.decodeSampledFile(path,
                        this.reqWidth,this.reqHeight );
			else if (this.parent.request.worker.imageWidth > 0
					&& this.parent.request.worker.imageHeight > 0) {
                bitmap = BitmapUtil.decodeSampledFile(path,
            			this.parent.request.worker.imageWidth,this.parent.request.worker.imageHeight );
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted even when decoding threw and the bitmap is still null.
		EventBus.getInstance().post(new ShowImageTask( this ,bitmap, view ));
	}
}
