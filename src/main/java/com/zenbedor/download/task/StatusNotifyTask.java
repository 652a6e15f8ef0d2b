/*
 * Forwards a progress or status value for a pack to an ItemListener observer through onItemMoved,
 * passing the state unchanged. It does nothing when the manager has no current download or is
 * downloading a different pack.
 */
package com.zenbedor.download.task;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.listener.ItemListener;
import com.zenbedor.message.EventBus;

/**
 * 下载进度、状态
 */
class StatusNotifyTask extends EventBus.EventHandler<ItemListener> {

	/** 下载的表情 */
	private final EmojiPack item;

    final EmojiManagerImpl manager;
	
	/**
	 * 状态
	 */
	private final int state;
			
	StatusNotifyTask(EmojiManagerImpl manager,EmojiPack item, int state) {
	    this.manager = manager;
		this.item = item;
		this.state = state;
	}

	@Override
	public void onNotify() {
		if (manager.downloadState == null || manager.downloadState.list == null) {
			return;
		}
		if (!manager.downloadState.list.equals(this.item))
			return;
		observer.onItemMoved(item, state);
	}
}
