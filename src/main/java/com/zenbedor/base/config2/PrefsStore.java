/*
 * Static, synchronized facade over one shared ConfigManagerImpl. Every getter, setter and
 * updateServerConfig goes through getManager. On first use, getManager runs init, which loads both
 * config files, and records this in initialized so later calls reuse the same loaded manager.
 * Because all methods lock the class, no two facade calls overlap. There is no call to release, so
 * the manager stays loaded once created.
 */
package com.zenbedor.base.config2;

public final class PrefsStore {
	// 配置管理实例
	private static ConfigManagerImpl configManager = new ConfigManagerImpl();
	// 是否已初始化
	private static boolean initialized = false;

	public synchronized static boolean getBoolean(String group,
			String key, boolean defaultValue) {
		return getManager().getBoolean(group, key, defaultValue);
	}

	public synchronized static boolean setBoolean(String group,
			String key, boolean value, boolean isNetSync) {
		return getManager().setBoolean(group, key, value, isNetSync);
	}

	public synchronized static String getString(String group,
			String key, String defaultValue) {
		return getManager().getString(group, key, defaultValue);
	}

	public synchronized static boolean setString(String group,
			String key, String value, boolean isNetSync) {
		return getManager().setString(group, key, value, isNetSync);
	}

	public synchronized static int getInt(String group,
			String key, int defaultValue) {
		return getManager().getInt(group, key, defaultValue);
	}

	public synchronized static boolean setInt(String group,
			String key, int value, boolean isNetSync) {
		return getManager().setInt(group, key, value, isNetSync);
	}

	public synchronized static long getLong(String group,
			String key, long defaultValue) {
		return getManager().getLong(group, key, defaultValue);
	}

	public synchronized static boolean setLong(String group,
			String key, long value, boolean isNetSync) {
		return getManager().setLong(group, key, value, isNetSync);
	}

	public synchronized static float getFloat(String group,
			String key, float defaultValue) {
		return getManager().getFloat(group, key, defaultValue);
	}

	public synchronized static boolean setFloat(String group,
			String key, float value, boolean isNetSync) {
		return getManager().setFloat(group, key, value, isNetSync);
	}



	/**
	 * Fetches the server config, whose values then win over the stored ones.
	 */
	public synchronized static void updateServerConfig() {
		// This returns immediately when a download is already running or a cached server config
		// exists.
		getManager().update();
	}

	/**
	 * Lazy initialisation means the first read or write pays the cost of loading both config files
	 * from disk.
	 */
	private static synchronized ConfigManagerImpl getManager() {
		if (!initialized) {
			configManager.init();
			initialized = true;
		}
		return configManager;
	}

}
