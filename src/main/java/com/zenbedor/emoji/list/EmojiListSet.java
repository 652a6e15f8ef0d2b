/*
 * Holds the emoji packs read from the local database and lets callers find, add and remove them by
 * rid or type. load queries table_list ordered by id. When the table is empty, it first saves a
 * new restore pack and queries again. Each row becomes an EmojiPack whose emojis come from the
 * v3_emoji rows with a matching listid. The database lock is taken around these queries, and
 * addMissingLists then adds a pack for each default type not found.
 */
package com.zenbedor.emoji.list;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.emoji.EmojiDatabase;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.DateTime;
import com.zenbedor.base.file.TextParser;
import com.zenbedor.base.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmojiListSet implements Iterable<EmojiPack> {
    public static String TAG = "ListSet";

    private ArrayList<EmojiPack> items;

    public EmojiListSet() {
        items = new ArrayList<EmojiPack>();
    }

    @Override
    public Iterator<EmojiPack> iterator() {
        return items.iterator();
    }

    /**
     * Returns a new list holding the items from start inclusive to end exclusive, so later changes
     * to this set don't show in it. Bad bounds throw IndexOutOfBoundsException, as subList does.
     */
    public List<EmojiPack> getRange(int start, int end) {
        return new ArrayList<EmojiPack>(items.subList(start, end));
    }

    /**
     * Returns true once the database is open, even if some rows fail to parse. Returns false when
     * opening fails or a query throws. An Error from getReadableDatabase is caught and handled as
     * a database that did not open.
     */
    public boolean load() {
        boolean result = false;

        SQLiteDatabase db = null;
        try {
            db = EmojiDatabase.getInstance().getReadableDatabase();
        } catch (Error e) {
            e.printStackTrace();
        }

        if (db != null && db.isOpen()) {
            
            EmojiDatabase.getInstance().lock("ListEmoji.load");

            result = true;

            Cursor c = null;
            try {
            c = db.query("table_list", null, null, null, null, null, "id");
            } catch (SQLException e) {
                Logger.logError(TAG, "load: query " + e.getMessage());

                Checks.check(false);

                EmojiDatabase.getInstance().unlock();

                return false;
            }

            // An empty table leads to saveListInfo on a new restore pack and a second query, so
            // whatever it saved is read back as rows.
            if (c == null || c.getCount() == 0) {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                
                //加载恢复默认的
                EmojiPack restore = new EmojiPack(ListType.LIST_RESTORE);
                restore.name = ListType.LIST_RESTORE.getTitle();
                restore.rid = ListType.LIST_RESTORE.getRid();
                
                restore.saveListInfo();

                try {
                    c = db.query("table_list", null, null, null, null, null, "id");
                } catch (SQLException e) {

                    Logger.logError(TAG, "load: query " + e.getMessage());

                    Checks.check(false);

                    EmojiDatabase.getInstance().unlock();

                    return false;
                }
            }

            // Each row is read on its own. A type name that ListType.valueOf rejects skips the
            // row, and any other exception goes to Checks.checkWithException and drops that row.
            while (c != null && c.moveToNext()) {
                try {
                    ListType type = null;
                    try {
                        type = ListType.valueOf(c
                                .getString(c.getColumnIndex("type")));
                    } catch (RuntimeException re) {
                        re.printStackTrace();
                        continue;
                    }
                    EmojiPack emojiList = new EmojiPack(type);

                    emojiList.setId(c.getInt(c.getColumnIndex("id")));
                    emojiList.rid = TextParser.safeString(c.getString(c
                            .getColumnIndex("rid")));
                    emojiList.name = TextParser.safeString(c.getString(c
                            .getColumnIndex("name")));
                    emojiList.count = c.getInt(c.getColumnIndex("count"));
                    
                    // A missing createtime column or an empty value gives new DateTime().
                    if (c.getColumnIndex("createtime") >= 0) {
                        String createTimeStr = TextParser.safeString(c.getString(c
                                .getColumnIndex("createtime")));
                        if (TextUtils.isEmpty(createTimeStr)) {
                            emojiList.createTime = new DateTime();
                        } else {
                            emojiList.createTime = new DateTime(createTimeStr);
                        }
                    } else {
                        emojiList.createTime = new DateTime();
                    }

                    emojiList.path = TextParser.safeString(c.getString(c
                            .getColumnIndex("path")));
                    emojiList.url = TextParser.safeString(c.getString(c
                            .getColumnIndex("url")));
                    emojiList.description = TextParser.safeString(c.getString(c
                            .getColumnIndex("decription")));

                    // The pack's emojis are read before the pack is added, using the id set just
                    // above.
                    loadEmojis(db, emojiList);

                    items.add(emojiList);
                } catch (Exception e) {
                    e.printStackTrace();
                    
                    Checks.checkWithException(false, e);
                }
            }

            // The unlock is in finally, so a failure while closing the cursor still releases the
            // lock.
            try {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            } finally {
                EmojiDatabase.getInstance().unlock();
            }
        } else {
            Logger.logError(TAG, "load:db open error");

            Checks.check(false);
        }

        return result;
    }

    /**
     * Needs a pack with a non-zero id and returns false only when that is missing, even if the
     * query later throws. Rows that readFromCursor rejects are skipped.
     */
    boolean loadEmojis(SQLiteDatabase db, EmojiPack emojiList) {
        boolean result = false;

        if (emojiList == null || emojiList.getId() == 0) {
            Checks.check(false);
            Logger.logError(TAG, "loadMusic: check error");
            return result;
        } else {
            result = true;
        }

        Cursor c = null;
        try {
            c = db.query("v3_emoji", null, "listid = ?",
                    new String[] { Long.toString(emojiList.getId()) }, null,
                    null, null);
            while (c != null && c.moveToNext()) {
                EmojiInfo emoji = new EmojiInfo();
                if (emoji.readFromCursor(c)) {
                    emojiList.addLoadedItem(emoji);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();

            Logger.logError(TAG, "loadEmoji:" + e.getMessage());

            Checks.check(false);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return result;
    }
    
    /**
     * For each type in ListType.defaults with no pack here, adds a new pack named by its title and
     * rid. The pack is only added to this set, not saved here.
     */
    public void addMissingLists() {
        for (ListType listType : ListType.defaults) {
            EmojiPack list = findByType(listType);
            if (list == null) {
                list = new EmojiPack(listType);
                list.name = listType.getTitle();
                list.rid = listType.getRid();
                
                add(list);
            }
        }
    }

    /**
     * Returns the first pack whose owner is the type, or null.
     */
    public EmojiPack findByType(ListType listType) {
        EmojiPack result = null;
        for (EmojiPack list : items) {
            if (list.getOwner() == listType) {
                result = list;
                break;
            }
        }
        return result;
    }

    public int getCount() {
        return items.size();
    }

    public EmojiPack get(int i) {
        return items.get(i);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean contains(EmojiPack item) {
        return items.contains(item);
    }

    /**
     * Rejects null packs and packs with an empty rid, which findByRid and removeByRid rely on.
     * Duplicate rids are not checked.
     */
    public boolean add(EmojiPack object) {
        boolean result = false;
        if (object != null && !TextUtils.isEmpty(object.rid)) {
            result = true;
            items.add(object);
        } else {
            Checks.check(false);
        }
        return result;
    }

    /**
     * 按 rid 删除列表
     * 
     * @param rid
     *            列表 rid
     * @return 是否删除有效
     */
    public boolean removeByRid(String rid) {
        // Removes every pack with this rid, not just the first. Returns true for any non-empty
        // rid, even when none matched.
        boolean result = false;

        if (!TextUtils.isEmpty(rid)) {
            result = true;

            // Matches are collected first, because removing from items while iterating over it
            // would throw ConcurrentModificationException.
            List<EmojiPack> removes = new ArrayList<EmojiPack>();
            for (EmojiPack item : items) {
                if (item.rid.equals(rid)) {
                    removes.add(item);
                }
            }

            items.removeAll(removes);
        } else {
            Checks.check(false);
        }
        return result;
    }

    /**
     * Returns the first match or null. A null rid gives null, since item.rid.equals(null) is
     * false.
     */
    public EmojiPack findByRid(String rid) {
        EmojiPack result = null;
        for (EmojiPack item : items) {
            if (item.rid.equals(rid)) {
                result = item;
                break;
            }
        }
        return result;
    }
}
