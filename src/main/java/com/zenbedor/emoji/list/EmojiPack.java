/*
 * Holds one pack's metadata and its emoji items and records what changed since the last save, so a
 * save writes only differences. Items added at runtime carry id 0 and are inserted later; items
 * read from the database enter through addLoadedItem with their ids. Removing a saved item queues
 * its id in deletedIds, and markItemModified queues saved items for update. scheduleSave hands the
 * pack to a background SaveTask, which calls saveListInfo for the pack row and then the item
 * delete, update and insert steps. The ReentrantLock guards items and these sets between the
 * caller thread and that task.
 */
package com.zenbedor.emoji.list;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.emoji.EmojiDatabase;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.DateTime;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.base.file.TextParser;
import com.zenbedor.base.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 表情包列表,包含元素的数据库存取
 */
public class EmojiPack implements Cloneable,Iterable<EmojiInfo>
{
    public static final String TAG = "EmojiList";

    /**
     * 包裹状态
     */
    public enum SaveState
    {
        Init,
        Waiting,
        Finish,
        Downing,
        Failed
    }

    /** 保护列表数据的锁 */
    Lock lock = new ReentrantLock();

    /** 包裹id */
    public String rid = "";
    /** 包裹名 向用户展示的包裹名称 */
    public String name = "";
    /** 包裹创建时间 */
    public DateTime createTime = new DateTime();
    /** 下载url */
    public String url = "";
    /** 包裹的存储路径 */
    public String path = "";
    /** 备注数据：描述等信息 */
    public String description = "";
    /** 包裹下载状态 */
    public SaveState state = SaveState.Init;
    /** 包裹中元素数量 用于对外的展示。 */
    public int count;
    /** 标记位 */
    public int flags;
    /** 包裹版本 */
    public int version;
    /** 下载进度 (percent) */
    public int progress;
    /** 包所属类型 */
    protected final ListType owner;
    /** 包裹中的元素列表 */
    protected ArrayList<EmojiInfo> items;
    
    /** 是否有未保存的元素变动 */
    boolean changed;
    /** 正在保存 */
    boolean saving;
    /** 已删除的元素id列表 */
    Collection<Long> deletedIds = new HashSet<Long>();    
    /** 包内存在改动的元素列表，并非本包增删的元素 */
    Collection<EmojiInfo> modifiedItems = new HashSet<EmojiInfo>();
        
    /** 已加入元素的hash，用于快速判断是否存在 */
    private Collection<Integer> knownHashes = new HashSet<Integer>();
    /** 数据库id */
    private long id;
    /** 包裹信息是否需要更新到数据库 */
    private boolean dirty;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();  
	}
	
    /**
     * The owner type is fixed for the pack's life and decides its type column and its place in the
     * manager's rid orderings.
     */
    public EmojiPack(ListType owner)
    {
        this.owner = owner;
        items = new ArrayList<EmojiInfo>();
    }
    
    /**
     * Zero or a negative value fails a check and leaves id 0, the state that every save path
     * treats as never written.
     */
    public void setId(long value){
    	lock.lock();
    	try{
    		if (0>=value){
    			Checks.verify(false);
    			this.id = 0;
    			return;
    		}
    		this.id = value;
    	}finally{
    		lock.unlock();
    	}
    }
	   
    /**
     * Iterates the live item list directly; the lock is not taken.
     */
    public Iterator<EmojiInfo> iterator() {        
        return items.iterator();
    }

    /**
     * Object.clone copies fields one by one, so the copy gets fresh copies of the items but shares
     * the lock, the pending delete and modify sets, the known hashes and createTime with this
     * pack. Returns null if cloning fails.
     */
    public EmojiPack copy()  {
    	EmojiPack list = null;   
		try {
			list = (EmojiPack) super.clone();
			list.items = new ArrayList<EmojiInfo>();
	        for (EmojiInfo info:items){
	        	list.items.add(info.copy());
	        }
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			list = null;
		}     
        return list;
    }

	public ArrayList<EmojiInfo> getItems() {
		return items;
	}

	public ListType getOwner() {
		return owner;
	}
	
    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * An index at or past the end gives null; a negative index reaches ArrayList.get, which
     * throws.
     */
    public EmojiInfo getItem(int index) {
    	if (index >= items.size())
    		return null;
        return items.get(index);
    }  
    
    public boolean contains(EmojiInfo info) {
         return items.contains(info);
    }
    
    public int indexOf(EmojiInfo info) {
        return items.indexOf(info);
    }

    /**
     * The hash set is only a prefilter. Without a hash hit this returns -1 with no scan, and a hit
     * is confirmed by equals (the emoji id, as the stored hashes).
     */
    public int indexOfId(EmojiInfo info) {
        if (info == null) {
            Checks.verify (false);
        }
        if (knownHashes.contains(info.hashCode()))
        {
        	for(int i = 0; i < items.size(); ++i)
			{		        	
	        	if (items.get(i).equals(info))	        		
	        		return i;
			}
        }
        return -1;
    }

    /**
     * Meant for new items: a nonzero id fails a check and is reset to 0, so the item is inserted
     * as a new row on the next save. Duplicates are not checked here. Sets changed for the item
     * write and dirty for the pack row, whose count now matches the list size.
     */
    public boolean addItem(EmojiInfo info) {
        if (info == null) {
            Checks.verify (false);
            return false;
        }
        if (info.getId() != 0) {
            Checks.verify (false);
            info.setId(0);
        }

        lock.lock();
        try {
            items.add(info);
            knownHashes.add(info.hashCode());
            changed = true;
            count = items.size();
            dirty = true;
        } finally {
            lock.unlock();
        }
        return true;
    }
    
    /**
     * A null or empty list fails a check and returns false. Each item gets the same id reset as in
     * addItem, then all are appended in their given order.
     */
    public boolean addAllItems(List<EmojiInfo> info) {
        
        if (info == null || info.isEmpty()) {
            Checks.verify (false);
            return false;
        }
        
        lock.lock();
        try {
            for(EmojiInfo it:info){
                if (it.getId() != 0) {
                    Checks.verify (false);
                    it.setId(0);
                }
                knownHashes.add(it.hashCode());
            }

            items.addAll(info);
            changed = true;
            count = items.size();
            dirty = true;
        } finally {
            lock.unlock();
        }
        return true;
    }    

    /**
     * Only items with id 0 are new. Always returns true. A failed insert is logged and leaves the
     * id at 0, so a later save inserts the item again.
     */
    boolean insertItems(SQLiteDatabase db) {
        if(items.size() == 0)
            return true;
        for (EmojiInfo info : items) {
            if (info.getId() == 0) {
                try {
                    // Rows link to the pack through its database id, which is why SaveTask runs
                    // saveListInfo before this step.
                    long id = db.insert("v3_emoji", null, info.toContentValues(getId()));
                    if (id == -1) {
                        Logger.logError(TAG, "saveMusic(error): insert " + owner.getName());
                    } else {
                        // With an id, the item is skipped by later inserts and can be queued for
                        // update or deletion.
                        info.setId(id);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, "saveMusic(error):" + e.getMessage());
                }
            }
        }
        return true;
    }

    /**
     * Deletes each queued id by row id; a count other than 1 or an SQLException is only logged and
     * the loop goes on. SaveTask clears the queue afterwards whatever the outcome.
     */
    boolean deleteItems(SQLiteDatabase db) {     
        if (deletedIds.size() == 0)
            return true;
        for (long id : deletedIds) {
            try {
                int ret = db.delete("v3_emoji", "id = ?", new String[] {
                    Long.toString(id)
                });

                if (ret != 1)
                    Logger.logError(TAG, "deleteMusic(error):ret = " + ret);
            } catch (SQLException e) {
                e.printStackTrace();
                Logger.logError(TAG, "deleteMusic(error):" + e.getMessage());
            }
        }      
        return true;
    }

    /**
     * Rewrites each marked item's row, found by its id, with current values; an item without an id
     * is logged and skipped, and other failures are only logged.
     */
    boolean updateItems(SQLiteDatabase db) {

        if (modifiedItems.size() == 0)
            return true;
        for (EmojiInfo info : modifiedItems) {
            if (info.getId() != 0) {
                try {
                    String[] args = new String[] {
                        Long.toString(info.getId())
                    };
                    long ret = db
                            .update("v3_emoji", info.toContentValues(getId()), "id = ?", args);
                    if (ret != 1) {
                        Logger.logError(TAG, "modifyEmoji(error):" + ret);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, "modifyEmoji(error):" + e.getMessage());
                }
            } else {
                Logger.logError(TAG, "modifyEmoji(error):no id");
            }
        }

        return true;
    }

    /**
     * An index outside 0 to size minus 1 fails a check and returns null. Only a saved item (id
     * above 0) is queued for deletion and dropped from the modify set, so no update targets a
     * deleted row; an unsaved one simply leaves memory. Its hash stays in knownHashes until
     * compactHashes rebuilds the set.
     */
    public EmojiInfo removeItem(int index) {
        if (index < 0 || index >= size()) {
            Checks.verify(false);
            return null;
        }
        EmojiInfo ret;
        lock.lock();
        try {
            ret = items.get(index);
            if (ret.getId() > 0) {
                changed = true;
                deletedIds.add(ret.getId());
                modifiedItems.remove(ret);
            }
            items.remove(index);
            count = items.size();
            dirty = true;
            compactHashes();
        } finally {
            lock.unlock();
        }
        return ret;
    }

    /**
     * Example: 60 hashes and 20 items gives 30 > 20, so the set is rebuilt from the 20 items; 51
     * hashes and 25 items gives 25, not above 25, so it is kept.
     */
    private void compactHashes() {
        if (knownHashes.size() > 50
                && knownHashes.size() / 2 > items.size()) {
            // Do a cleanup every time the hash size
            // goes over 50 and is at least twice larger then items size
            knownHashes.clear();
            for (EmojiInfo i : items) {
                knownHashes.add(i.hashCode());
            }
        }
    }

    /**
     * For rows read from the database, so the id must be above 0. Unlike addItem it sets neither
     * changed, dirty nor count, so loading does not trigger writes.
     */
    public boolean addLoadedItem(EmojiInfo info) {
        if (info == null || info.getId() <= 0) {
            Checks.verify(false);
            return false;
        }
        else {
            lock.lock();
            try {
                items.add(info);
                knownHashes.add(info.hashCode());
            } finally {
                lock.unlock();
            }
        }
        return true;
    }

    /**
     * Only saved items are tracked, since an item with id 0 is inserted whole on the next save
     * anyway. The item must be found by indexOf, and marking it twice adds nothing.
     */
    public void markItemModified(EmojiInfo item) {
        if (item.getId() <= 0) {
            return;
        }
        
        lock.lock();
        try {
            if (indexOf(item) != -1) {
                if (!modifiedItems.contains(item)) {
                    changed = true;                    
                    modifiedItems.add(item);
                }
            }
            else {
                Logger.logError(TAG, "MusicInfoBeModify: no" + " music");
                Checks.verify(false);
            }
        } finally {
            lock.unlock();
        }
    }

    public long getId() {
        return id;
    } 

    /**
     * Returns false only while an earlier save is still running. It queues a SaveTask when items
     * changed or the pack has no row yet (id 0), and otherwise does nothing; SaveTask clears
     * saving when it finishes.
     */
    public boolean scheduleSave() {
        boolean ret = true;
        if (saving){
        	ret = false;
        }else if (changed || getId() == 0) {
            SaveTask task = new SaveTask(this);
            saving = true;
            TaskExecutor.execute(TaskExecutor.TaskPriority.NORMAL, task);
        }
        return ret;
    }

    /**
     * Text fields other than rid pass through TextParser.escape; the type column is the owner's
     * toString.
     */
    private ContentValues toContentValues() {
        ContentValues value = new ContentValues();
        value.put("rid", rid);

        value.put("name", TextParser.escape(name));
        value.put("type", getOwner().toString());
        value.put("count", count);
        value.put("url", TextParser.escape(url));
        value.put("path", TextParser.escape(path));
        value.put("decription", TextParser.escape(description));
        value.put("createtime", TextParser.escape(createTime.formatDateTime()));

        return value;
    }    
    
    /**
     * Takes the pack lock before the EmojiDatabase lock, the same order SaveTask uses. An unsaved
     * pack is inserted unless table_list already holds its rid, in which case this returns false
     * and the pack stays at id 0; a saved, dirty pack has its row updated.
     */
    public boolean saveListInfo() {
        lock.lock();
        try {
            // 保存自身 --名字 图标等
            if (dirty || getId() == 0) {
                SQLiteDatabase db = EmojiDatabase.getInstance().getWritableDatabase();

                if (!db.isOpen()) {
                    Logger.logError(TAG, "save(error):" + "db no open");
                    return false;
                }
                EmojiDatabase.getInstance().lock("MusicInnerList.saveListInfo");
                db.beginTransaction();
                try {
                    if (getId() != 0 && dirty) {
                        String[] args = new String[] {
                            Long.toString(getId()),
                        };
                        long ret = db.update("table_list", toContentValues(), "id = ?", args);
                        if (ret != 1) {
                            Logger.logError(TAG, "saveListInfo(update error):" + name);
                        }
                    } else if (getId() == 0) {
                        // 如果创建的时候已经存在了，则返回。
                        Cursor cursor = db.query("table_list", null, "rid = ?",
                                new String[] {
                                    String.valueOf(rid)
                                }, null, null, null);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.close();
                            // The finally blocks still end the transaction and release both locks.
                            return false;
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        long id = db.insert("table_list", null, toContentValues());
                        if (id != -1) {
                            setId(id);
                        }
                        else {
                            Logger.logError(TAG, "saveListInfo(insert error):" + name);
                        }
                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Logger.logError(TAG, "saveListInfo(error):" + e.getMessage());
                    return false;
                } finally {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    EmojiDatabase.getInstance().unlock();
                }
            }
            // Cleared even when the insert or update only logged a failure; an unsaved pack is
            // still retried, because id 0 alone selects the insert branch. An SQLException returns
            // before this line and leaves dirty set.
            dirty = false;
        } finally {
            lock.unlock();
        }
        return true;
    }
    
}
