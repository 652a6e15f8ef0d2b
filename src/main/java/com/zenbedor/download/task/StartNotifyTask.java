/*
 * Tells an ItemListener observer that a pack was added, but only while that pack is still the
 * manager's current download; a different pack or a cleared state makes it do nothing.
 */
package com.zenbedor.download.task;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.listener.ItemListener;
import com.zenbedor.message.EventBus;

/**
 * 当前下载项匹配时通知观察者
 */
class StartNotifyTask extends EventBus.EventHandler<ItemListener> {

    /** 下载的表情 */
	private final EmojiPack item;

    final EmojiManagerImpl manager;
	
	StartNotifyTask(EmojiManagerImpl manager, EmojiPack item) {
	    this.manager = manager;
		this.item = item;
	}

	@Override
	public void onNotify() {
		if (manager.downloadState != null && manager.downloadState.list != null 
				&& manager.downloadState.list.equals(this.item)) {
			observer.onItemAdded(item);
		}
	}
}
