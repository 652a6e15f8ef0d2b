/*
 * Keeps a static stack of iteration cursors for nested synchronous notifications, reusing entries
 * by depth so that a new entry is allocated only when nesting goes deeper than before. Each
 * acquire pushes a cursor for one callback group and release pops it. While cursors are open,
 * incrementGroup and retractGroup adjust every open cursor of the matching group, so callbacks
 * added or removed during dispatch keep counts and positions consistent.
 */
package com.zenbedor.message;

import com.zenbedor.base.log.Logger;

import java.util.ArrayList;

/**
 * 回调列表迭代器缓存池
 * 用来缓存迭代器
 */
public class CallbackPool {
    /**
     * 池子的初始容量
     */
    private static final int INITIAL_CAPACITY = 2;

    private static int depth = 0; // 堆叠的层数
    private static ArrayList<PoolEntry> pool;
    static {
        pool = new ArrayList<PoolEntry>(INITIAL_CAPACITY);
        for (int i = 0; i < INITIAL_CAPACITY; i++) {
            pool.add(new PoolEntry());
        }
    }

    /**
     * 申请一层遍历属性，池中不够时新建一个
     * @param groupId 分组
     * @param maxCount 回调数量
     * @return 遍历属性
     */
    public static PoolEntry acquire(int groupId, int maxCount){
        PoolEntry entry;
        // When depth equals the pool size every entry is in use, so the pool grows by one entry
        // and keeps it for reuse.
        if (depth == pool.size()) {
            entry = new PoolEntry();
            pool.add(entry);
            Logger.logVerbose("MessageManager", "同步通知嵌套达到" + (depth + 1) + "层");
        } else {
            entry = pool.get(depth);
        }

        entry.groupId = groupId;
        entry.position = 0;
        entry.count = maxCount;
        depth++;
        return entry;
    }

    // 释放最近申请的一层
    public static void release() {
        // Must pair with acquire in reverse order, since it only lowers depth.
        depth--;
    }

    // 递增对应分组的数量
    public static void incrementGroup(int groupId) {
        for (int i = 0; i < depth; i++) {
            PoolEntry entry = pool.get(i);
            if (entry.groupId == groupId) {
                entry.count++;
            }
        }
    }

    // 递减对应分组的数量以及位置
    public static void retractGroup(int groupId, int position) {
        for (int i = 0; i < depth; i++) {
            PoolEntry entry = pool.get(i);
            if (entry.groupId == groupId) {
                entry.count--;
                // A removal at or before the cursor shifts later callbacks down, so position drops
                // too: removing index 1 while position is 3 leaves position 2.
                if (position <= entry.position) {
                    entry.position--;
                }
            }
        }
    }

    /**
     * 纯数据结构，用来保存基本信息
     */
    public static final class PoolEntry {
        public int groupId;
        public int position;
        public int count;
    }
}
