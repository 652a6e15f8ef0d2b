/*
 * Background job that loads one image for one view: it waits while loading is paused, decodes from
 * the file cache if the url is stored there, and otherwise downloads into that cache and decodes
 * from it. The bitmap is wrapped, put in the memory or soft tier chosen by the options, and handed
 * to LoadResultTask. Cancellation is a flag checked between steps and does not stop a download
 * already in progress.
 */
package com.zenbedor.base.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.zenbedor.base.cache.ConfigStore;
import com.zenbedor.base.file.NetworkInfo;
import com.zenbedor.base.http.HttpClient;
import com.zenbedor.base.http.ResponseData;
import com.zenbedor.base.log.Logger;
import com.zenbedor.message.EventBus;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LoadTask implements Runnable {

	private static final String TAG = "ImageLoader";

	private static final int CACHE_PRIORITY = 72;

	private final BaseImageLoader.LoaderConfig config;

	String url;

	String errorMessage;

	ImageOptions options;

	ImageLoadCallback listener;

	ImageViewWrapper target;

	private final AtomicBoolean cancelled;

	private Resources resources;

	private int reqWidth;

	private int reqHeight;

	public LoadTask(String url, ImageViewWrapper target, ImageOptions options, ImageLoadCallback listener,
			BaseImageLoader.LoaderConfig config) {
		this.url = url;
		this.options = options;
		this.listener = listener;
		this.config = config;
		this.cancelled = new AtomicBoolean();

		this.target = target;

		this.resources = this.config.getResources();

		if (TextUtils.isEmpty(this.url)) {
			// A null url becomes "" so the later tag comparison and isEmpty checks never meet
			// null.
			this.url = "";
		}

		this.errorMessage = "";

		// The target size is fixed when the task is created, not when it runs.
		this.reqWidth = DeviceUtil.resolveWidth(target, options);
		this.reqHeight = DeviceUtil.resolveHeight(target, options);
	}

	@Override
	public void run() {
		if (this.listener != null) {
			EventBus.getInstance().post(new LoadStartTask(this));
		}

		// Blocks while paused until notified on the same lock. An interrupt (shutdownNow) ends the
		// task, and cancellation ends the wait only after a wake-up.
		synchronized (this.config.getLock()) {
			while (this.config.isPaused() && !this.isCancelled()) {
				try {
					this.config.getLock().wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		Bitmap loadedBitmap = null;
		String filepath = ConfigStore.getInstance().getPath("SMALLPIC_CACHE", this.url);
		// The cache file is found by url in the SMALLPIC_CACHE group, the same group downloadImage
		// writes to.
		if (!TextUtils.isEmpty(filepath) && new File(filepath).exists() && !this.isCancelled()) {
			try {
				loadedBitmap = BitmapUtil.decodeSampledFile(filepath, reqWidth, reqHeight);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				this.errorMessage = "decodeSampledBitmapFromFile OOM";
				Logger.logError(TAG, errorMessage + "-->" + url);
				// Returns without posting a result, so the listener receives neither completion
				// nor failure for this task.
				return;
			}
		}
		if (!TextUtils.isEmpty(this.url) && loadedBitmap == null) { // 缓存不存在时才下载
			int downloadResult = this.downloadImage();
			// Results: 1 downloaded and stored, -1 request failed, 0 cancelled or no network; only
			// -1 is retried, and only once.
			if (downloadResult == 1) {
				loadedBitmap = this.reloadFromCache(loadedBitmap);
			} else if (downloadResult == -1) { // 下载异常重新在连一次
				Logger.logError(TAG, "startHttpSession again:" + this.url);
				downloadResult = this.downloadImage();
				if (downloadResult == 1) {
					loadedBitmap = this.reloadFromCache(loadedBitmap);
				}
			}
		}

		final BitmapDrawable drawable;
		if (loadedBitmap == null) {
			drawable = null;
		} else {
			if (DeviceUtil.hasHoneycomb()) {
				drawable = new BitmapDrawable(this.resources, loadedBitmap);
			} else {
				// Below Honeycomb the drawable is reference counted so the caches and views can
				// report when it is cached or shown.
				drawable = new RefCountedBitmapDrawable(this.resources, loadedBitmap);
			}

			// Same key that displayWithOptionsAndListener looks up, so a later display of this url
			// at this size hits the cache.
			String key = DeviceUtil.buildCacheKey(this.url, this.target, this.options);

			if (this.config.getImageCache() != null && this.options.useMemoryCache) {
				this.config.getImageCache().putToMemory(key, drawable);
			} else if (this.config.getImageCache() != null && this.options.useSoftCache) {
				this.config.getImageCache().putSoftReference(key, drawable);
			}
		}

		// Posted even when the drawable is null, so LoadResultTask can report the failure.
		EventBus.getInstance().post(new LoadResultTask(this, drawable));
	}

	private int downloadImage() {
		int downloadResult = 0;
		if (!this.isCancelled() && NetworkInfo.isNetworkAvailable()) {
			HttpClient httpClient = new HttpClient();
			httpClient.setTimeout(3000L);
			ResponseData output = httpClient.get(this.url);
			if (output != null && output.isSuccess()) {
				ConfigStore.getInstance().saveBytes("SMALLPIC_CACHE", 3600, CACHE_PRIORITY, url, output.body);
				downloadResult = 1;
			} else {
				downloadResult = -1;
				if (output != null) {
					// errorMessage keeps the latest failure text, which LoadResultTask logs when
					// the result is null.
					this.errorMessage = output.error;
				}
			}
		}
		return downloadResult;
	}

	private Bitmap reloadFromCache(Bitmap loadedBitmap) {
		String filepath;
		if (!this.isCancelled()) {
			filepath = ConfigStore.getInstance().getPath("SMALLPIC_CACHE", url);
			try {
				// On OutOfMemoryError the passed bitmap is returned unchanged, which is null at
				// both call sites in run.
				loadedBitmap = BitmapUtil.decodeSampledFile(filepath, reqWidth, reqHeight);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				this.errorMessage = "decodeSampledBitmapFromFile OOM";
			}
		}
		return loadedBitmap;
	}

	public void cancel() {
		// Checked before decoding, downloading and reloading here and again in LoadResultTask; a
		// request already running is not interrupted.
		this.cancelled.set(true);
	}

	public boolean isCancelled() {
		return this.cancelled.get();
	}
}
