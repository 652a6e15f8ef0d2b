package com.zenbedor.download.task;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.resource.Releasable;
import com.zenbedor.emoji.list.EmojiPack;

/**
 * 表情管理
 *
 */
public interface EmojiManager extends Releasable {

    /**
     * 导入表情到恢复列表 (## 该方法是同步的，会占用UI线程)
     * @param emoji 表情参数
     * @param addListId 添加到列表
     * @return 表情参数
     */
    public EmojiInfo importEmoji(EmojiInfo emoji, String addListId);

    /**
     * 添加表情列表到下载队列
     */
    public boolean enqueueList(EmojiPack list);

    /**
     * 添加分类到下载队列
     */
    public boolean enqueueCategory(CategoryInfo catInfo);

    /**
     * 包含表情
     */
    public boolean containsEmoji(EmojiInfo emoji);

    /**
     * 删除列表
     * @param listId 列表id
     */
    public boolean deleteList(String listId);

    /**
     * 删除表情
     */
    public boolean removeEmoji(String listId, EmojiInfo emoji);
    
    /**
     * Copies the file at path into listId's folder and sets emoji.path on success. An emoji
     * without an id gets one built from the current time. Returns false when the copy fails.
     */
    public boolean addEmoji(String listId, EmojiInfo emoji, String path);

    /**
     * 已经存在列表
     */
    public boolean hasList(String listId);
    
    /**
     * 获取当前下载的列表id
     */
    public String getCurrentListId();

    /**
     * 取消下载
     */
    public boolean cancelList(String listId);

    /**
     * 查询某个列表是否在下载队列中
     */
    public EmojiPack findQueuedList(String listId);
}
