/*
 * Runs on the EventBus when a pack download ends. It drops results for a pack that is no longer
 * the current download; otherwise it records success or failure, copies a cover image, stores the
 * finished pack, and notifies the my-emoji observers. It then clears the manager's download state
 * and starts the next queued pack.
 */
package com.zenbedor.download.task;

import com.zenbedor.base.cache3.SmallPicCache;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.resource.LocalDataStore;

/**
 * 下载完成任务
 */
class DownloadFinishTask extends EventBus.Task {
    final EmojiManagerImpl manager;

	/** 下载的表情 */
	private final EmojiPack item;
	/** 是否成功 */
	private final boolean success;

	DownloadFinishTask(final EmojiManagerImpl manager, EmojiPack item, boolean success) {
	    this.manager = manager;
		this.item = item;
		this.success = success;
	}

	@Override
	public void run() {
		// If the current download was cleared or replaced, this result is stale and is dropped, so
		// it cannot change another pack's state.
		if (manager.downloadState == null || manager.downloadState.list == null || !manager.downloadState.list.equals(this.item)) {
			return;
		}

		if (success) {
		    // The cover is taken from the small-picture cache file for the pack URL, else from the
		    // first emoji's file; if neither exists, nothing is copied.
		    String texturePath = SmallPicCache.cacheFileName(manager.downloadState.list.url);//封面
		    if (!FileUtils.fileExists(texturePath)) {
		    	EmojiInfo ei = manager.downloadState.list.getItem(0); 
		    	if (ei != null && FileUtils.fileExists(ei.path)) {
		    		texturePath = ei.path;
		    	}
		    	else {
		    		texturePath = null;
		    	}
		    }

		    String targetTexture = StoragePaths.getPath(19) + manager.downloadState.list.url.hashCode();
		    if (null!=texturePath) {
			    FileUtils.copyFile(texturePath, targetTexture);
		    }
			
			manager.downloadState.list.version = manager.downloadState.list.count;
			manager.downloadState.list.state = EmojiPack.SaveState.Finish;
			LocalDataStore.getStore().addList(manager.downloadState.list);
			manager.pendingList.remove(manager.downloadState.list);

			ToastUtil.showShort("\"" + item.name + "\"下载完成，请在“我的”中查看");
		} else {
			manager.downloadState.list.state = EmojiPack.SaveState.Failed;
			manager.pendingList.remove(manager.downloadState.list);

			ToastUtil.showShort("\"" + item.name + "\"下载失败");
		}

		EventBus.getInstance().post(BusEvent.OBSERVER_MYEMOJI,new NotifyFinishTask(this,item,success));

		// The state must be cleared before startNextQueued so that the next pack can become the
		// current download.
		manager.downloading = false;
		manager.downloadState = null;

		manager.startNextQueued();
	}
}
