/*
 * Keeps up to 12 recent search strings, newest first, in one process-wide instance. The list is
 * loaded lazily from ConfigStore on first use, edited in memory and written back in full after
 * each change. getHistory hands out copies, so callers cannot alter the held list.
 */
package com.zenbedor.emoji.search;

import android.text.TextUtils;

import com.zenbedor.base.cache.ConfigStore;
import com.zenbedor.base.file.TextParser;
import com.zenbedor.base.log.Logger;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索历史记录
 */
public final class SearchHistory
{
    /** 历史搜索内容最大条数 */
    private static final int MAX_HISTORY = 12;
    private static final String TAG = "SearchHistory";
    /** 搜索历史保存的缓存名称 */
    public static final String CACHE_NAME = "SEARCH_CACHE";
    /** 搜索历史保存的键值名称 */
    private static final String STORE_KEY = "searchHistory";
    /** 单例对象 */
    private static SearchHistory instance = new SearchHistory();
    /** 历史搜索的内容 */
    private List<String> history = null;

    /**
     * 获取单例对象
     * 
     * @return 返回单例对象
     */
    public static SearchHistory getInstance() {
        return instance;
    }

    /**
     * 添加历史搜索内容，数量超过上限则删除最开始的一条记录，不能添加重复的记录。 添加之后，将新添加的内容保存到缓存中。
     * 
     * @param newHistory 新添加的搜索内容
     */
    public void addHistory(final String newHistory) {
        Logger.logDebug(TAG, "addHistory:" + newHistory);
        if (!ensureLoaded()) {
            this.history = new LinkedList<String>(this.history);
        }

        // 如果搜索的内容为空，则直接返回，不进行添加。
        if (TextUtils.isEmpty(newHistory)) {
            return;
        }

        // 出现相同项目时，删除，再添加到队首
        for (int i = 0; i < this.history.size(); i++) {
            if (this.history.get(i).equals(newHistory)) {
                this.history.remove(i);
                break;
            }
        }
        this.history.add(0, newHistory);

        // 过多的项目删除
        for (int i = this.history.size(); i > MAX_HISTORY; i--) {
            this.history.remove(i - 1);
        }
        saveHistory();
    }

    /**
     * 获取搜索内容的列表
     * 
     * @return 返回存储了搜索内容的列表
     */
    public List<String> getHistory() {
        if (!ensureLoaded()) {
            return new LinkedList<String>(this.history);
        }
        Logger.logDebug(TAG, "getHistory:" + this.history);
        return new LinkedList<String>(this.history);
    }

    /**
     * 清除搜索历史记录
     */
    public void clearHistory() {
        // The cleared list is saved as well, so the stored copy is overwritten too.
        if (ensureLoaded()) {
            this.history.clear();
            saveHistory();
        }
    }

    /**
     * 首次调用时装载搜索历史
     * 
     * @return 是否装载成功，数据来源有可能是存储文件，如果存储文件中没有，则会是空的集合，此时也认为是装载成功的。
     */
    private boolean ensureLoaded() {
        // Loads at most once; after that, history is never null again.
        if (this.history == null) {
            loadHistory();
            if (this.history == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 把搜索历史内容保存到缓存中，有效期设置为30天
     */
    private void saveHistory() {
        String value = TextParser.joinList(this.history);
        if (value == null) {
            value = "";
        }
        // 30 * 24 * 60 * 60 = 2,592,000 seconds, the 30 days stated above.
        ConfigStore.getInstance().save(CACHE_NAME, 30 * 24 * 60 * 60, 2, STORE_KEY, value);
    }

    /**
     * 从缓存中取出搜索历史
     */
    private void loadHistory() {
        // Starts from an empty list, so history is non-null whatever the store returns.
        this.history = new LinkedList<String>();
        String value = ConfigStore.getInstance().getString(CACHE_NAME, STORE_KEY);
        TextParser.splitInto(value, this.history);
    }
}
