/*
 * Reports a finished download to one ItemListener observer, passing the pack and whether it
 * succeeded. DownloadFinishTask posts it only after it has updated the manager's state.
 */
package com.zenbedor.download.task;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.listener.ItemListener;
import com.zenbedor.message.EventBus;

class NotifyFinishTask extends EventBus.EventHandler<ItemListener> {
    final DownloadFinishTask parent;
    /** 下载的表情 */
    private final EmojiPack item;
    /** 是否成功 */
    private final boolean success;

    NotifyFinishTask(final DownloadFinishTask parent, EmojiPack item, boolean success) {
        this.parent = parent;
        this.item = item;
        this.success = success;
    }

    @Override
    public void onNotify() {
        observer.onItemChecked(item, success);
    }
}
