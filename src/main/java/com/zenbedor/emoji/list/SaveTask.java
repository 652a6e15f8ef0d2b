/*
 * Background job that writes one pack: first its table_list row through saveListInfo, then item
 * deletes, updates and inserts in one transaction. It runs after scheduleSave sets saving. Its
 * final block always clears saving, changed and the pending delete and modify sets and releases
 * the pack lock, even after a failure.
 */
package com.zenbedor.emoji.list;

import android.database.sqlite.SQLiteDatabase;

import com.zenbedor.base.emoji.EmojiDatabase;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.log.Logger;

class SaveTask implements Runnable {
    final EmojiPack owner;
 
    
    SaveTask(EmojiPack list) {
        this.owner = list;
    }

    @Override
    public void run() {
        // Holds the pack lock for the whole save. saveListInfo takes it again, which the
        // reentrant lock allows.
        owner.lock.lock();
        try {
            owner.saveListInfo();
            // With no item changes, the pack row was all there was to save.
            if (!owner.changed) {                
                return;
            }
            SQLiteDatabase db = EmojiDatabase.getInstance().getWritableDatabase();
            if (!db.isOpen()) {
                Checks.verify(false);
                return;
            }
            
            EmojiDatabase.getInstance().lock("EmojiList.save");
            
            db.beginTransaction();
            try {
                // Inserts come last and rely on the pack id that saveListInfo has just set. An
                // exception skips setTransactionSuccessful, so endTransaction rolls back all three
                // steps.
                owner.deleteItems(db);
                owner.updateItems(db);
                owner.insertItems(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(EmojiPack.TAG, "save(error):" + e.getMessage());
                Checks.verify(false, e);
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
                EmojiDatabase.getInstance().unlock();
            }
        } finally {
        	owner.saving = false;
            owner.changed = false;   
            
            owner.deletedIds.clear();
            owner.modifiedItems.clear();
            owner.lock.unlock();

        }
    }

}
