package com.zenbedor.base.file;

import com.zenbedor.base.config2.PrefsStore;

/**
 * Session facts fetched from the servers: the client ip (also copied to AppConfig.clientIp for
 * the log) and the user id the server assigns, kept in prefs appconfig/user_id.
 */
public final class AppSession {
	/**
	 * Volatile so a value stored on another thread is seen by readers without locking.
	 */
	public static volatile String ipAddress = "";
	public static volatile String userId = "";
	/**
	 * Read once when the class loads; later changes to the pref are not picked up here.
	 */
	public static volatile String cachedUserId = PrefsStore.getString("appconfig", "user_id", "");

	/** Fetches the client ip on a worker thread. */
	public static void refreshSession() {
		TaskExecutor.execute(TaskExecutor.TaskPriority.NET, new IpAddressFetcher());
	}

	/** Fetches a user id on a worker thread. */
	public static void fetchUserId() {
		TaskExecutor.execute(TaskExecutor.TaskPriority.NET, new UserIdFetcher());
	}

	private AppSession() {
	}
}
