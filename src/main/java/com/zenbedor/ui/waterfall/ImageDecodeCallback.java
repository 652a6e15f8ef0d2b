package com.zenbedor.ui.waterfall;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.TaskExecutor;

class ImageDecodeCallback implements ImageDownloader.DownloadListener {
	final ImageWorker.ImageLoadTask request;

	ImageDecodeCallback(ImageWorker.ImageLoadTask request) {
		this.request = request;
	}

	@Override
	public void onLoaded(boolean success, String url, String imagePath,
			Object tag, Bitmap bitmap) {

		// The result is used only when it succeeded and the file is on disk; a local file with no
		// URL counts too. Otherwise nothing is shown.
		if (!success || !FileUtils.fileExists(imagePath)) {
            return;
        }
		
		ImageView imageView = request.getAttachedImageView();
		if (imageView == null) {
			return;
		}

		// Height and width are zero before layout, which makes DecodeTask fall back to the
		// worker's size or a full decode.
		int reqHeight = imageView.getHeight();
		int reqWidth = imageView.getWidth();

		DecodeTask decodeTask = new DecodeTask(this, reqHeight, reqWidth,
				imagePath, imageView);
		TaskExecutor.execute(TaskExecutor.TaskPriority.IMMEDIATELY, decodeTask);
	}

}
