package com.zenbedor.ui.cache;

import android.text.TextUtils;

import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.DateTime;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.base.file.TaskExecutor;

import java.io.File;

/**
 * Serves text for a key from a disk cache file, or from the network when the file is empty or
 * stale. Results reach the caller through tasks run by TaskExecutor and the EventBus.
 */
public class ListLoader {
	public interface LoadCallback {
		void onLoaded(String json);
	}

	static final int DEFAULT_RETRIES = 3;
	public static final String DEFAULT_PLACEHOLDER = "╮(╯▽╰)╭";
	public static final String ERROR_PLACEHOLDER = "(~_~;)";
	boolean readEnabled = true;
	boolean writeEnabled = true;
	int timeoutMs = 4000;

	public void setReadEnabled(boolean enabled) {
		this.readEnabled = enabled;
	}

	public void setWriteEnabled(boolean enabled) {
		this.writeEnabled = enabled;
	}

	/**
	 * Only values strictly between 2000 and 8000 ms are accepted. Anything else fails the check
	 * and keeps the previous timeout.
	 */
	public void setTimeout(int timeout) {
		if (timeout <= 2000 || timeout >= 8000) {
			Checks.check(false);
			return;
		}
		this.timeoutMs = timeout;
	}

	public boolean loadAsync(String key, LoadCallback callback) {
		LoadTask task = new LoadTask(this, key, callback);
		TaskExecutor.execute(TaskExecutor.TaskPriority.NET, task);
		return true;
	}

	/**
	 * Blocks on the worker thread. If the fetch returns nothing, the stale cache text, possibly
	 * null, is returned and the file is left as it was.
	 */
	String loadText(String key) {
		String text = readDiskCache(key);
		// Freshness is checked by path even when reading is disabled. The text is null in that
		// case, so a fetch happens anyway.
		if (TextUtils.isEmpty(text) || !isCacheFresh(cacheKey(key))) {
			String network = fetchFromNetwork(key);
			if (!TextUtils.isEmpty(network)) {
				writeDiskCache(key, network);
				text = network;
			}
		}
		return text;
	}

	private String readDiskCache(String key) {
		return this.readEnabled ? readCacheFile(key) : null;
	}

	private void writeDiskCache(String key, String text) {
		if (!this.writeEnabled) {
			return;
		}
		if (TextUtils.isEmpty(key)) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			return;
		}
		FileUtils.writeBytes(cacheKey(key), text.getBytes());
	}

	// Waits for the fetch task to signal, at most for the configured timeout.
	private String fetchFromNetwork(String key) {
		// A one-slot array lets the fetch task hand its result back to this thread.
		String[] holder = new String[1];
		Object lock = new Object();
		try {
			FetchTask task = new FetchTask(this, holder, key, lock);
			TaskExecutor.execute(TaskExecutor.TaskPriority.NET, task);
			synchronized (lock) {
				// Waits only while no result has come, so a notify sent before this wait is not
				// lost. Returns after notify or after timeoutMs. On timeout or interrupt,
				// holder[0] may still be null.
				if (holder[0] == null) {
					lock.wait(this.timeoutMs);
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return holder[0];
	}

	private String readCacheFile(String key) {
		return FileUtils.readTextFile(cacheKey(key));
	}

	// A cache file counts as fresh for one hour after its last modification.
	private boolean isCacheFresh(String path) {
		try {
			File file = new File(path);
			DateTime now = new DateTime();
			// A missing file reports lastModified 0, so delta is huge and the file counts as
			// stale. A future timestamp gives a negative delta and is also stale.
			long delta = now.getTime() - file.lastModified();
			return delta >= 0L && delta < 3600000L;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The file name is the key's hashCode under storage path 4. For example, "abc" maps to path4 +
	 * "96354".
	 */
	private String cacheKey(String key) {
		return StoragePaths.getPath(4) + key.hashCode();
	}

}
