/*
 * Process-wide image loader whose default options are uncached and which hands each request
 * straight to a pool thread. getInstance builds the single instance lazily, using double-checked
 * locking on a volatile field and falling back to the App instance for a null context; once it
 * exists, later context arguments are ignored. Unlike ListImageLoader, it sets no loading drawable
 * on the view.
 */
package com.zenbedor.base.image;

import android.content.Context;

import com.zenbedor.base.log.Logger;
import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SimpleImageLoader extends BaseImageLoader {
	private static volatile SimpleImageLoader instance = null;
	private ThreadPoolExecutor executor;

	public static SimpleImageLoader getInstance(Context context) {
		if(context == null){
			context = App.getInstance();
		}
		if (instance == null ) {
			synchronized (SimpleImageLoader.class) {

				if (instance == null ) {
					instance = new SimpleImageLoader(context);
				}
			}
		}
		return instance;
	}

	protected SimpleImageLoader(Context context) {
		super(context);
		BlockingQueue<Runnable> queue = new SynchronousQueue<Runnable>();
		// With no core threads, no upper bound and a SynchronousQueue, each task goes to an idle
		// thread or a new one, and idle threads exit after 60 seconds.
		executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,TimeUnit.SECONDS, queue);
	}

	@Override
	protected ImageOptions getDefaultOptions() {
		return ImageOptions.uncached(R.drawable.about_logo);
	}

	@Override
	protected final void loadImage(String url, ImageViewWrapper imageViewWrapper, ImageOptions options, ImageLoadCallback loadCallback) {
		if (executor == null)
			Logger.logError("ImageLoader", "SimpleImageLoader [processBitmap] mExecutor is null");
		else {
			LoadTask task = new LoadTask(url, imageViewWrapper, options,loadCallback, config);
			executor.execute(task);
		}
	}

	/**
	 * Empty, so release leaves the pool running.
	 */
	@Override
	public final void release() {
	}
}
