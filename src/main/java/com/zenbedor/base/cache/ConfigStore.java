package com.zenbedor.base.cache;

import android.os.Handler;

import com.zenbedor.base.file.DateTime;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.base.log.Logger;

/**
 * 配置缓存管理器，不以表情为缓存对象的请使用此类
 */
public final class ConfigStore {

    /** instance */
	private static ConfigStore instance = new ConfigStore();

    /**
     * Every call delegates to this one CacheStore. The synchronized methods serialize on this
     * instance; getPath, exists, getEntry, isValid, queryLengths and clearAll do not take that
     * lock.
     */
    CacheStore store = new CacheStore();

	/**
	 * Get instance of this class.
	 * 
	 * @return ConfigStore
	 */
	public static ConfigStore getInstance() {
		// Created eagerly when the class loads, so every caller shares this single instance.
		return instance;
	}

    /**
     * 缓存数据到文件中(线程阻塞)
     * 
     * @param category 缓存目录
     * @param seconds 有效期的时间单位(秒)
     * @param count 有效期为seconds * count秒
     * @param id 缓存名称
     * @param value 缓存内容
     */
	public synchronized void save(String category, int seconds, 
			int count, String id, String value) {

        store.save(category, seconds, count, id, value);
    }

    /**
     * 缓存数据到文件中
     * 
     * @param category 缓存目录
     * @param seconds 有效期的时间单位(秒)
     * @param count 有效期为seconds * count秒
     * @param id 缓存名称
     * @param value 缓存内容
     */
	public synchronized void saveBytes(String category, int seconds, 
			int count, String id, byte[] value) {

	    store.saveBytes(category, seconds, count, id, value);
    }
	
    /**
     * 从缓存中获取对象
     * 
     * @param category 缓存目录
     * @param seconds 有效期的时间单位(秒)
     * @param count 有效期为seconds * count秒
     * @param id 缓存名称
     * @param suffix 后缀
     * 
     * @return 若不存在或过期返回null
     */
	public synchronized String load(String category, int seconds, 
			int count, String id, String suffix) {
	    return store.load(category, seconds, count, id, suffix);
    }

    /**
     * 获取缓存内容
     * 
     * @param category 缓存目录
     * @param id 缓存名称
     * @return 若不存在或过期返回null
     */
	public synchronized String getString(String category, String id) {
	    return store.getString(category, id);
	}

    /**
     * 获取缓存内容
     * 
     * @param category 缓存目录
     * @param id 缓存名称
     * @return 若不存在或过期返回null
     */
	public synchronized byte[] getBytes(String category, String id) {
        return store.getBytes(category, id);
    }

	/**
	 * 获取缓存路径
	 * 
	 * @param category 缓存目录
     * @param id 缓存名称
	 * @return 文件名
	 */
	public String getPath(String category, String id) {
	    return store.getPath(category, id);
	}

	/**
	 * 缓存对象是否存在
	 * 
	 * @param category 缓存目录
     * @param id 缓存名称
     * 
	 * @return 缓存文件是否存在
	 */
	public boolean exists(String category, String id) {
	    return store.exists(category, id);
	}

    /**
     * 获取cache entry
     * 
     * @param category 缓存目录
     * @param id 缓存名称
     * 
     * @return entry
     */
	public DateTime getEntry(String category, String id) {
		return store.getEntry(category, id);
	}

    /**
     * 缓存是否有效
     * 
     * @param category 缓存目录
     * @param id 缓存名称
     * 
     * @return true 有效
     */
	public boolean isValid(String category, String id) {
		return store.isValid(category, id);
	}

	/**
	 * 根据ID删除指定缓存对象数据(线程阻塞)
     * 
	 * @param category 缓存目录
     * @param id 缓存名称
	 */
	public synchronized void remove(String category, String id) {
	    store.remove(category, id);
	}

	/**
	 * 删除所有类别缓存信息(线程阻塞)
	 */
	public synchronized void clearCategory() {
	    Logger.logDebug("CacheMgr", "[cleanCategory] clean all category");
	    store.clearCategory();
	}

	/**
	 * 清除全部缓存
	 * 
	 * @param category 缓存目录
	 */
	public synchronized void clearCache(String category) {
	    store.clearCache(category);
	}

    /**
     * 返回缓存大小回调
     */
    public interface SizeCallback {

        /**
         * 获得缓存大小数组
         * 
         * @param items 缓存目录
         * @param values 对应大小
         */
        void onSizesLoaded(String[] items, long[] values);
    }

    /**
     * 获取缓存大小
     * 
     * @param items 缓存目录
     * @param callback 回调
     * @param handler 回调所在线程
     */
    public void queryLengths(String[] items, SizeCallback callback, Handler handler) {
        // Checked here, before the task is queued, because SizeCallbackTask calls the callback
        // without any null check.
        Checks.require(callback != null);
        // Sizes are measured on an executor thread, not the caller's. The result comes back
        // through the given handler, so the callback runs on that handler's thread.
        TaskExecutor.execute(TaskExecutor.TaskPriority.IMMEDIATELY, 
                new SizeQueryTask(this, items, handler, callback));
    }

    /**
     * 清除全部缓存
     */
    public void clearAll() {
        store.clearAll();
    }

}
