package com.zenbedor.ui.detail;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.ui.gif.GifView;

class GifDetailLoadListener implements ImageDownloader.DownloadListener {
	final GifDetailPanel panel;

	GifDetailLoadListener(GifDetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onLoaded(boolean success, String url, String filePathName, Object v, Bitmap b) {
		// only show the download if it still belongs to the current item
		if (success && panel.currentItem != null && !TextUtils.isEmpty(panel.currentItem.url) && !TextUtils.isEmpty(url)
				&& TextUtils.equals(url, panel.currentItem.url)) {
			// The path is stored on the item so a later onItemSelected for it finds the file and loads
			// directly.
			panel.currentItem.path = filePathName;
			panel.loadItem((GifView) v, panel.currentItem);
		}
		else if (panel.currentItem != null && TextUtils.equals(url, panel.currentItem.url)) {
			// A failed download of the current item shows the failure text; a finished download
			// whose url no longer matches the current item leaves that item's state alone.
			panel.setLoadingState(true, "下载失败");
		}
	}
}
