/*
 * Owns the in-memory set of emoji packs, fills it from the database on a background task and keeps
 * it saved. start posts a clear event, queues the load and starts a repeating timer whose ticks
 * call saveAll; releaseResources stops the timer and queues one more round. Changes edit the
 * EmojiListSet or a pack first, then notify the list observers on the EventBus. A new pack's row
 * is written at once, while emoji edits reach the database only when the pack's SaveTask runs.
 */
package com.zenbedor.emoji.list;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.emoji.EmojiDatabase;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.RepeatTimer;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.base.log.Logger;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 包裹管理
 */
public class EmojiManagerImpl implements EmojiManager {
	
	private static final String TAG = "ListMgrImpl";
		
    /** 加载标记 */
    boolean initialized = false;
        
    /** 所有包裹对象 */
    protected EmojiListSet lists = new EmojiListSet();
    
    private RepeatTimer saveTimer;

	@Override
    public void initialize() {
		
    }

    @Override
    public void start() {
        // Loading runs as a queued background task, so start returns before the packs are in
        // memory.
        loadAll();
        
        // Ticks reach saveAll through SaveTimerListener, so pack edits get saved without an
        // explicit call.
        saveTimer = new RepeatTimer(new SaveTimerListener(this));  
        saveTimer.start(10000);
    }

    /**
     * Stops the save timer and only schedules background saves, so this returns before they
     * finish.
     */
    @Override
    public void releaseResources() {
        if (saveTimer != null) {
            saveTimer.stop();
        }
    	saveAll();   	
    }
      
    /** 开始加载本地素材数据 多线程形式 */
    protected void loadAll() {
    	 	
        Checks.verify();
        Logger.logDebug(TAG, "load(start)");
        
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_LIST, new ListClearTask(this));
        
        ListLoadTask task = new ListLoadTask(this);
        TaskExecutor.execute(TaskExecutor.TaskPriority.NORMAL, task);
    }
    
    /**
     * Reads the v3_emoji rows whose listid is the pack's database id and adds each row that
     * EmojiInfo parses through addLoadedItem. A null or never-saved pack (id 0) fails a check and
     * returns false; an SQLException is logged and still returns true.
     */
    boolean loadItems(SQLiteDatabase db, EmojiPack list) {
        if (list != null && list.getId() != 0) {
            Cursor cursor = null;
            try {
                cursor = db.query("v3_emoji", null, "listid = ?",
                        new String[] {
                            Long.toString(list.getId())
                        }, null, null, null);
                while (cursor != null && cursor.moveToNext()) {
                    EmojiInfo info = new EmojiInfo();
                    if (info.readFromCursor(cursor)) {
                        list.addLoadedItem(info);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
                Logger.logError(TAG, "loadEmoji:" + e.getMessage());
                Checks.verify(false);
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }
        else {
            Checks.verify(false);           
            Logger.logError (TAG, "loadMusic: check error");
            return false;
        }
        return true;
    }
    
    /**
     * Returns null before initialization, for an unknown rid, or when indexOfId finds the emoji
     * already there. Otherwise a copy with id 0 is added and returned, so the caller's object
     * stays outside the pack and the copy becomes a new row on the next save.
     */
    @Override
    public EmojiInfo addEmoji(String rid, EmojiInfo info, String name) {
        if (!isInitialized())
            return null;

        EmojiPack list = lists.findByRid(rid);
        if (list == null) {
            Logger.logError(TAG, "add emoji error,not exist type:" + rid);
            return null;
        }
        if (list.indexOfId(info) != -1) {
            Logger.logError(TAG, "add emoji error,exist same emoji::" + info.label);
            return null;
        }

        EmojiInfo copy = info.copy();
        copy.setId(0);
 
        list.addItem(copy);
        
        notifyListAdded(list);

        return copy;
    }    
    
    /**
     * No initialization check here. removeItem's null for an out-of-range index is ignored, so the
     * result is true whenever the pack exists and observers are notified anyway.
     */
    @Override
    public boolean removeEmoji(final String rid, final int index) {

        EmojiPack list = lists.findByRid(rid);
        if (list == null) {
            Logger.logError(TAG, "delete emoji error,not exist type:" + rid);
            return false;
        }     
        
        list.removeItem(index);
    
        notifyListAdded(list);
        
        return true;
    }        
    
	@Override
	public boolean removeEmojis(String rid, Collection<Integer> indexes) {
		return false;
	}
       
    /**
     * Only queues work: each pack's scheduleSave starts a background SaveTask and passes over a
     * pack whose save is still running.
     */
    public void saveAll() {
    	for(EmojiPack list : lists) {
    		list.scheduleSave();
        }
    }
    
    @Override
    public EmojiPack getList(String rid) {
        if (TextUtils.isEmpty(rid)) {
            Checks.verify(false);
            return null;
        }
        return lists.findByRid(rid);
    }
    
	private void notifyListAdded(EmojiPack list) {
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_LIST, new ListAddTask(this, list));
    }

	@Override
	public boolean isInitialized() {
		return initialized;
	}    

	@Override
    public EmojiPack addList(EmojiPack list) {
        if (!isInitialized())
            return null;

        if (list == null)
            return null;

        if (getList(list.rid) != null)
            return null;

        if (!lists.add(list)) {
            Checks.verify(false);
            Logger.logError(TAG, "insertList(error):" + "name conflict");
            return null;
        }
        
        notifyListAdded(list);
        
        // Runs on the calling thread and inserts the table_list row that gives the pack its id; if
        // the table already has this rid, the pack stays at id 0.
        list.saveListInfo();
         
        return list;
    }

    /**
     * Removes from memory, then from the database, then notifies; the result is true whenever the
     * pack was found, whatever the database delete returns.
     */
    @Override
    public boolean removeList(final String rid) {
        if (!isInitialized())
            return false;

        EmojiPack list = getList(rid);
        if (list == null)
            return false;

        lists.removeByRid(rid);
        
        deleteListFromDatabase(list);    
       
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_LIST, new ListRemoveTask(this,list));
        
        return true;
    }

    /**
     * A pack with id 0 has no rows, so false comes back without touching the database; otherwise
     * the result is true only once both deletes commit under the EmojiDatabase lock.
     */
    private boolean deleteListFromDatabase(EmojiPack list) {
        try {
                if (list.getId() != 0) {
                SQLiteDatabase db = EmojiDatabase.getInstance().getWritableDatabase();
                if (!db.isOpen()) {                   
                    return false;
                }
                EmojiDatabase.getInstance().lock("ListMgrImpl.deleteListFromDatabase");
                db.beginTransaction();
                try {
                    db.execSQL("DELETE FROM v3_emoji WHERE listid = " + list.getId());
                    db.execSQL("DELETE FROM table_list WHERE id = " + list.getId());
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                    Checks.verify(false);
                    Logger.logError(TAG, "deleteListFromDatabase(error):" + list.name + ","
                            + e.getMessage());
                    // The finally block still runs: it ends the transaction unmarked, rolling both
                    // deletes back, and releases the database lock.
                    return false;
                } finally {
                    try {
                        db.endTransaction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.logDebug(TAG, "deleteListFromDatabase finally " + list.name);
                    EmojiDatabase.getInstance().unlock();
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Checks.verify(false);
            Logger.logDebug(TAG, "deleteListFromDatabase error " + list.name);
        }
        return false;
    }

    public ArrayList<EmojiPack> getLists() {
        return new ArrayList<EmojiPack>(lists.getRange(0, lists.getCount()));
    }

    /**
     * Groups packs by owner type in PRIMARY_ORDER, keeping set order within a type and leaving out
     * types not in that order. Example: the order X then Y with packs p1 of Y, p2 of X and p3 of Z
     * gives p2, p1.
     */
    @Override
    public ArrayList<String> getPrimaryRids() {
        ArrayList<String> names = new ArrayList<String>();
        for (ListType t : ListType.PRIMARY_ORDER) {
            for (EmojiPack p : lists) {
                if (t == p.getOwner()) {
                    names.add(p.rid);
                }
            }
        }
        return names;
    }

    @Override
    public ArrayList<String> getSecondaryRids() {
        ArrayList<String> names = new ArrayList<String>();
        for (ListType t : ListType.SECONDARY_ORDER) {
            for (EmojiPack p : lists) {
                if (t == p.getOwner()) {
                    names.add(p.rid);
                }
            }
        }
        return names;
    }

    
}
