package com.zenbedor.base.cache3;

import com.zenbedor.message.EventBus;
import com.zenbedor.base.file.FileUtils;

/**
 * Despite their names, url holds the cache file path and key holds the download URL.
 */
class SaveTask extends EventBus.Task {
	final SmallPicCache owner;
	private final String url;
	private final byte[] data;
	private final String key;

	SaveTask(SmallPicCache owner, String url, byte[] data, String key) {
		this.owner = owner;
		this.url = url;
		this.data = data;
		this.key = key;
	}

	@Override
	public void execute() {
		boolean ret = FileUtils.writeBytes(url, data);

		EventBus.getInstance().post(owner.handler, new FinishTask(this, ret, key, url));
	}
}
