/*
 * Reads every pack from the database into a new EmojiListSet and adds packs for default types that
 * were not found. It then hands the set to ListLoadUiTask on the UI thread, so no shared lists are
 * touched here.
 */
package com.zenbedor.emoji.list;

import com.zenbedor.base.log.Logger;
import com.zenbedor.message.EventBus;

//加载后台线程任务
class ListLoadTask implements Runnable {
    final EmojiManagerImpl manager;
    
    ListLoadTask(EmojiManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.logDebug("ListMgrImpl", "ListSet.load(start)");

        EmojiListSet list = new EmojiListSet();
        list.load();

        Logger.logDebug("ListMgrImpl", "ListSet.load(ok): list num " + list.getCount());

        list.addMissingLists();

        //UI线程
        EventBus.getInstance().runOnUiThread(new ListLoadUiTask(this, list));
    }
}
