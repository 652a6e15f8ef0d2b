package com.zenbedor.base.cache3;

import com.zenbedor.message.EventBus;

class FinishTask extends EventBus.Task {
	final SaveTask owner;
	private final boolean success;
	private final String path;
	private final String url;

	FinishTask(SaveTask owner, boolean success, String path, String url) {
		this.owner = owner;
		this.success = success;
		this.path = path;
		this.url = url;
	}

	@Override
	public void execute() {
		// path holds the download URL and url holds the file path, so finishTask receives them in
		// its own order.
		owner.owner.finishTask(success, path, url, null);
	}
}
