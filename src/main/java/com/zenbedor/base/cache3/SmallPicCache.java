/*
 * Downloads small images by URL, keeps each body as a cache file and reports results to listeners.
 * Public calls and HTTP callbacks wrap their arguments in a CacheMessage and send it to the
 * handler of this object's own looper thread, which is started on the first message; CacheHandler
 * then routes each message to startTask, failWithListener, removeTasksFor, saveAndNotify or
 * failTask. Requests for one URL share a Task that collects Waiters, and at most MAX_CONCURRENT
 * tasks hold a live request while dispatchPending starts queued ones as slots free. A body is
 * written by SaveTask, and FinishTask brings the result to finishTask, which posts callbacks
 * through EventBus.
 */
package com.zenbedor.base.cache3;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.zenbedor.message.EventBus;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.NetworkInfo;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.base.http.HttpClient;
import com.zenbedor.base.http.HttpListener;
import com.zenbedor.base.http.ResponseData;
import com.zenbedor.base.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

public class SmallPicCache extends Thread implements HttpListener {

	/**
	 * request is non-null exactly while the download counts in activeCount, and waiters holds
	 * every caller asking for this URL in arrival order.
	 */
	static class Task {
		public String url = null;
		public HttpClient request = null;
		public LinkedList<Waiter> waiters = new LinkedList<Waiter>();

		private Task() {
		}
	}

	/**
	 * One caller's interest in a task: listener is matched by identity when cancelling or
	 * removing, and extra is handed back unchanged in the callback.
	 */
	public static class Waiter {
		public Waiter(ImageDownloader.DownloadListener listener, Object extra, boolean autoloadImage) {
			this.listener = listener;
			this.extra = extra;
			this.autoloadImage = autoloadImage;
		}

		public ImageDownloader.DownloadListener listener = null;
		public Object extra = null;
		public boolean autoloadImage = false;

	}

	/**
	 * Each message kind fills only what its handler reads, e.g. MSG_SAVE sets url and data,
	 * MSG_REMOVE_LISTENER only listener.
	 */
	public static class CacheMessage {
		public String url = null;
		public byte[] data = null;
		public ImageDownloader.DownloadListener listener = null;
		public Object extra = null;
		public boolean autoloadImage = false;
		public String noCachePrefix = null;
	}

	public static final int MAX_WIDTH = 720;
	public static final String CACHE_NAME = "SMALLPIC_CACHE";
	private static final String LOG_TAG = "SmallPicCacheMgrImpl";
	static final int MSG_ADD_TASK = 1;
	static final int MSG_CANCEL_TASK = 2;
	static final int MSG_SAVE = 3;
	static final int MSG_FAIL = 4;
	static final int MSG_REMOVE_LISTENER = 5;
	public static final int MAX_CONCURRENT = 6;
	/**
	 * In milliseconds: a success callback is delayed only when the last one was scheduled 1 to 19
	 * ms earlier.
	 */
	public static final int TIME_WINDOW = 20;

	/**
	 * Set by run on the cache thread before ready becomes true; null until the thread is started.
	 */
	volatile Handler handler = null;
	private volatile boolean ready = false;
	private volatile int activeCount = 0;
	private long lastTime = 0;
	/**
	 * Keyed by URL, so a second addTask for the same URL joins the existing task instead of
	 * downloading again.
	 */
	private HashMap<String, Task> tasks = new HashMap<String, Task>();

	public SmallPicCache() {
		this.setName("SmallPicCacheMgrImplThread");
	}

	/**
	 * Returns false for a null or empty url; otherwise returns whether the message was queued, not
	 * whether the download worked.
	 */
	@SuppressLint("DefaultLocale")
	public boolean addTask(String url, ImageDownloader.DownloadListener listener, Object extra, boolean autoloadImage, String noCachePrefix) {
		if (!TextUtils.isEmpty(url)) {
			Message msg = Message.obtain();
			msg.what = MSG_ADD_TASK;
			CacheMessage params = new CacheMessage();
			params.url = url;
			params.listener = listener;
			params.extra = extra;
			params.autoloadImage = autoloadImage;
			params.noCachePrefix = noCachePrefix;

			msg.obj = params;
			return sendMessage(msg);
		}
		return false;
	}

	public void removeListener(ImageDownloader.DownloadListener listener) {
		Message msg = Message.obtain();
		msg.what = MSG_REMOVE_LISTENER;
		CacheMessage params = new CacheMessage();
		params.listener = listener;
		msg.obj = params;

		sendMessage(msg);
	}

	/**
	 * Detaches only this listener; the download itself is cancelled only if it was the task's last
	 * waiter.
	 */
	public boolean cancelTask(String url, ImageDownloader.DownloadListener listener) {
		if (!TextUtils.isEmpty(url)) {
			Message msg = Message.obtain();
			msg.what = MSG_CANCEL_TASK;
			CacheMessage params = new CacheMessage();
			params.url = url;
			params.listener = listener;

			msg.obj = params;
			return sendMessage(msg);
		}
		return false;
	}

	/**
	 * HTTP callbacks do not touch tasks directly; they queue a message so the work runs through
	 * CacheHandler. response.url must match the requested URL to find the task.
	 */
	@Override
	public void onSuccess(HttpClient httpClient, ResponseData response) {
		Message msg = Message.obtain();
		msg.what = MSG_SAVE;
		CacheMessage params = new CacheMessage();
		params.url = response.url;
		params.data = response.body;

		msg.obj = params;
		sendMessage(msg);
	}

	@Override
	public void onStatus(HttpClient httpClient, int statusCode, ResponseData response) {
	}

	@Override
	public void onData(HttpClient httpClient, int totalBytes, int receivedBytes, byte[] bytes, int len) {
	}

	@Override
	public void onFailure(HttpClient httpClient, ResponseData response) {
		Logger.logVerbose(LOG_TAG, "[IHttpNotifyFailed] re.errorDescrib = " + response.error);
		Message msg = Message.obtain();
		msg.what = MSG_FAIL;
		CacheMessage params = new CacheMessage();
		params.url = response.url;

		msg.obj = params;
		sendMessage(msg);
	}

	/**
	 * Synchronized so concurrent first calls start the thread once; a later caller finds handler
	 * already set, since start returns only after run assigned it.
	 */
	protected synchronized boolean sendMessage(Message msg) {
		if (handler == null)
			start();

		if (handler == null) {
			Logger.logDebug(LOG_TAG, "[sendMessage] mHandler is null");
			return false;
		}
		return handler.sendMessage(msg);
	}

	/**
	 * Blocks until run has built the handler, so sendMessage can use it at once; Thread.start
	 * throws IllegalThreadStateException on a second call.
	 */
	@Override
	public synchronized void start() {
		super.start();

		while (!ready) {
			try {
				Thread.sleep(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void run() {
		// slightly above the default thread priority
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
		// Must precede creating CacheHandler, which binds to this thread's looper.
		Looper.prepare();

		handler = new CacheHandler(this);

		// Set after handler, so a caller that sees ready (both volatile) also sees the handler.
		ready = true;
		Looper.loop();
	}

	/**
	 * Drops every task that has this listener among its waiters, cancelling its request and
	 * freeing its slot; no callback is posted for those tasks.
	 */
	void removeTasksFor(ImageDownloader.DownloadListener listener) {
		Iterator<Map.Entry<String, Task>> iterator = tasks.entrySet().iterator();
		for (; iterator.hasNext();) {
			Task task = iterator.next().getValue();
			for (Waiter w : task.waiters) {
				if (w.listener == listener) {
					if (task.request != null) {
						task.request.cancel();
						task.request = null;
						--activeCount;
					}

					// Removing through the iterator keeps the map iteration valid; break stops
					// scanning waiters of a task already removed.
					iterator.remove();
					break;
				}
			}
		}
		dispatchPending();
	}

	/**
	 * Returns true when the task joined an existing one, hit the cache, started, or was left
	 * queued; false only when its request failed to start.
	 */
	final boolean startTask(String url, ImageDownloader.DownloadListener listener, Object extra, boolean autoloadImage, String noCachePrefix) {
		Task task = tasks.get(url);
		if (task != null) {
			Logger.logDebug(LOG_TAG, "[onAddTask] found the task, url = " + url);
			task.waiters.add(new Waiter(listener, extra, autoloadImage));
			return true;
		}

		task = new Task();
		task.url = url;
		task.waiters.add(new Waiter(listener, extra, autoloadImage));
		// Put before the cache check because finishTask looks the task up in tasks.
		tasks.put(url, task);

		// A URL under noCachePrefix is downloaded again even when its cache file exists.
		if (noCachePrefix == null || !url.startsWith(noCachePrefix)) {
			String path = cacheFileName(url);
			if (FileUtils.fileExists(path)) {
				return finishTask(true, url, path, null);
			}
		}

		// With all slots busy the task stays with a null request until dispatchPending starts it.
		if (activeCount < MAX_CONCURRENT) {
			task.request = new HttpClient();
			Logger.logDebug(LOG_TAG, "[onAddTask] start a task, url = " + url);
			if (NetworkInfo.isWifiOnlyMode() && !NetworkInfo.isWifiConnected()) {
				// downloading is not allowed on the current network
			} else {
				if (task.request.asyncGet(url, this)) {
					++activeCount;
					return true;
				}
			}

			// With a null listener finishTask fails the whole task, whose only waiter is this
			// caller.
			task.request = null;
			Logger.logDebug(LOG_TAG, "[onAddTask] call asyncGet failed");
			finishTask(false, url, null, null);
			return false;
		}

		return true;
	}

	boolean failWithListener(String url, ImageDownloader.DownloadListener listener) {

		return finishTask(false, url, null, listener);
	}

	/**
	 * The body goes to cacheFileName(url), whatever no-cache prefix the caller passed. The slot stays
	 * held until the write reports back through finishTask.
	 */
	boolean saveAndNotify(String url, byte[] data) {
		String filename = cacheFileName(url);

		// A null body counts as a failed download.
		if (data == null) {
			return finishTask(false, url, null, null);
		} else {

			SaveTask save = new SaveTask(this, filename, data, url);

			TaskExecutor.execute(TaskExecutor.TaskPriority.IMMEDIATELY, save);
			return true;

		}
	}

	boolean failTask(String url) {

		return finishTask(false, url, null, null);
	}

	/**
	 * Ends a task for one listener or, with a null listener, for all waiters. Returns false with
	 * state unchanged when the URL or listener is not found.
	 */
	final boolean finishTask(boolean success, String url, String path, ImageDownloader.DownloadListener listener) {
		Task task = tasks.get(url);
		if (task == null) {
			Logger.logVerbose(LOG_TAG, "[notifyFinish] cannot find the task");
			return false;
		}

		if (listener != null) {

			Waiter w = null;
			for (Waiter item : task.waiters) {
				if (item.listener == listener) {
					w = item;
					break;
				}
			}

			if (w == null) {
				Logger.logVerbose(LOG_TAG, "[notifyFinish] cannot find the listener");
				return false;
			}

			// The last waiter leaving cancels the request and removes the task; otherwise the
			// download continues for the others.
			if (task.waiters.size() == 1) {
				if (task.request != null) {
					task.request.cancel();
					task.request = null;
					activeCount--;
				}
				tasks.remove(url);
			} else {
				task.waiters.remove(w);
			}

			Object extra = w.extra;
			long delay = 0;
			// E.g. a success at 1005 ms after one scheduled at 1000 ms gets a 5 ms delay.
			if (success)
				delay = throttleDelay();
			if (delay > 0)
				EventBus.getInstance().postDelayed((int) delay, BitmapTaskPool.obtainCallbackTask().init(listener, success, url, path, extra));
			else
				EventBus.getInstance().post(BitmapTaskPool.obtainCallbackTask().init(listener, success, url, path, extra));
		} else {
			// Dropped without cancel: in every caller the request has already finished or failed,
			// or never existed.
			if (task.request != null) {
				task.request = null;
				activeCount--;
			}
			tasks.remove(url);
			long delay = 0;
			if (success)
				delay = throttleDelay();
			if (delay > 0)
				EventBus.getInstance().postDelayed((int) delay, BitmapTaskPool.obtainNotifyTask().init(task.waiters, success, url, path));
			else
				EventBus.getInstance().post(BitmapTaskPool.obtainNotifyTask().init(task.waiters, success, url, path));
		}

		dispatchPending();

		return true;
	}

	/**
	 * Starts queued tasks in HashMap order, not arrival order, until slots fill; tasks that cannot
	 * start are failed together in one FailTask.
	 */
	private void dispatchPending() {
		ArrayList<Task> failed = new ArrayList<Task>();
		Iterator<Map.Entry<String, Task>> iterator = tasks.entrySet().iterator();
		for (; activeCount < MAX_CONCURRENT && iterator.hasNext();) {
			Task task = iterator.next().getValue();
			if (task.request == null) {
				task.request = new HttpClient();

				// && binds tighter than ||, so asyncGet is not called while wifi-only mode lacks
				// wifi.
				if (NetworkInfo.isWifiOnlyMode() && !NetworkInfo.isWifiConnected() || !task.request.asyncGet(task.url, this)) {
					failed.add(task);
					task.request = null;
					continue;
				}

				++activeCount;
			}
		}

		if (!failed.isEmpty()) {
			Logger.logDebug(LOG_TAG, "[notifyFinish] " + failed.size() + " tasks failed");
			for (Task task : failed) {
				// Removed after the loop so the entry iterator is not disturbed.
				tasks.remove(task.url);
			}

			EventBus.getInstance().post(new FailTask(this, failed));
		}
	}

	/**
	 * E.g. lastTime 1000, now 1005: delay 5, lastTime 1010; a call at 1008 then gives -2, so delay
	 * 0 and lastTime 1008.
	 */
	private long throttleDelay() {
		long now = System.currentTimeMillis();
		long delay;

		delay = now - lastTime;
		if (delay <= 0 || delay >= TIME_WINDOW) {
			delay = 0;
		}

		lastTime = now + delay;
		return delay;
	}

	/**
	 * Two URLs with equal hashCode and extension share one file; url must be non-null.
	 */
	public static String cacheFileName(String url) {
		return StoragePaths.getPath(17) + url.hashCode() + "." + FileUtils.getExtension(url);
	}

}
