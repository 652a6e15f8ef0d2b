/*
 * Appends each pack from the loaded set to the manager's lists and then marks the manager
 * initialized. Only after that does it notify OBSERVER_LIST observers with ListRefreshTask, so
 * they see the lists already filled.
 */
package com.zenbedor.emoji.list;

import com.zenbedor.base.log.Logger;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

//UI线程任务加载数据
class ListLoadUiTask extends EventBus.Task {

    final ListLoadTask task;
    
    private final EmojiListSet list;

    //该对象默认是UI线程
    ListLoadUiTask(ListLoadTask task, EmojiListSet list) {
        this.task = task;

        this.list = list;
    }

    @Override
    public void execute() {
        Logger.logDebug("ListMgrImpl", "load uithread(start)");

        for (EmojiPack e: list) {
            task.manager.lists.add(e);
        }

        //init ok
        task.manager.initialized = true;

        //通知UI线程刷新列表
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_LIST, new ListRefreshTask(this));
    }
}
