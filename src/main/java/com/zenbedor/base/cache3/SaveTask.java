/*
 * Writes a downloaded body to its cache path on the executor, then posts a FinishTask with the
 * cache handler, carrying whether the write succeeded.
 */
package com.zenbedor.base.cache3;

import com.zenbedor.message.EventBus;
import com.zenbedor.base.file.FileUtils;

class SaveTask extends EventBus.Task {
	final SmallPicCache owner;
	private final String path;
	private final byte[] data;
	private final String url;

	SaveTask(SmallPicCache owner, String path, byte[] data, String url) {
		this.owner = owner;
		this.path = path;
		this.data = data;
		this.url = url;
	}

	@Override
	public void execute() {
		boolean ret = FileUtils.writeBytes(path, data);

		EventBus.getInstance().post(owner.handler, new FinishTask(this, ret, url, path));
	}
}
