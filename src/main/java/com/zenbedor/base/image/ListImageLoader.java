/*
 * Image loader for scrolling lists: requests run on a fixed pool, three threads on Honeycomb and
 * later and two before, with an unbounded queue, and each view shows a LoadingDrawable tied to its
 * task until the image arrives. The listener from getScrollListener must be attached to the list
 * for scroll pausing to happen. canLoad decides whether a new request replaces the one already
 * bound to a view; after release, loadImage only logs an error.
 */
package com.zenbedor.base.image;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.zenbedor.base.log.Logger;
import com.zenbedor.laughgif.R;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ListImageLoader extends BaseImageLoader {
	private ThreadPoolExecutor executor;
	private AbsListView.OnScrollListener scrollListener = new ScrollStateListener(this);

	public ListImageLoader(Context context) {
		super(context);
		BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
		if (DeviceUtil.hasHoneycomb())
			executor = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS,
					queue);
		else {
			executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS,
					queue);
		}
	}

	public AbsListView.OnScrollListener getScrollListener() {
		return this.scrollListener;
	}

	/**
	 * Any non-idle state pauses the shared config; on idle, notifyAll wakes the threads waiting on
	 * the config lock so loading resumes.
	 */
	public void handleScrollState(int scrollState) {
		synchronized (lock) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				config.setPaused(false);
				config.getLock().notifyAll();
			} else {
				config.setPaused(true);
			}
		}
	}

	@Override
	protected ImageOptions getDefaultOptions() {
		return ImageOptions.memoryCached(R.drawable.about_logo);
	}

	@Override
	protected void loadImage(String url, ImageViewWrapper imageViewWrapper,ImageOptions options, ImageLoadCallback loadCallback) {
		if (executor == null) {
			Logger.logError("ImageLoader", "ListImageLoader [processBitmap] mExecutor is null");
		} else if (executor.getQueue().contains(url)) {
			Logger.logWarning("ImageLoader","ListImageLoader [processBitmap] url is in queue:" + url);
		} else {
			LoadTask task = new LoadTask(url, imageViewWrapper, options,loadCallback, config);
			LoadingDrawable loadingDrawable = new LoadingDrawable(getResources(), getLoadingBitmap(imageViewWrapper, options), task);
			if (imageViewWrapper != null) {
				imageViewWrapper.setImageDrawable(loadingDrawable);
			}
			executor.execute(task);
		}
	}

	@Override
	protected boolean canLoad(String url, ImageView imageView) {
		LoadTask oldTask = getLoadingTask(imageView);
		boolean shouldLoad = true;
		if (oldTask != null) {
			// A view whose tag equals the URL keeps its running task and gets false; otherwise the
			// old task is cancelled and removed from the pool queue before the new load is
			// allowed.
			shouldLoad = !url.equals(imageView.getTag()) || oldTask.isCancelled();
			if (shouldLoad) {
				oldTask.cancel();
				executor.remove(oldTask);
			}
		}
		return shouldLoad;
	}

	@Override
	public final void release() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	public final void destroy() {
		clearCache();
		release();
	}
}
