/*
 * Carries a SaveTask's write result back to SmallPicCache.finishTask, which ends the task for all
 * its waiters because no listener is passed.
 */
package com.zenbedor.base.cache3;

import com.zenbedor.message.EventBus;

class FinishTask extends EventBus.Task {
	final SaveTask owner;
	private final boolean success;
	private final String url;
	private final String path;

	FinishTask(SaveTask owner, boolean success, String url, String path) {
		this.owner = owner;
		this.success = success;
		this.url = url;
		this.path = path;
	}

	@Override
	public void execute() {
		owner.owner.finishTask(success, url, path, null);
	}
}
