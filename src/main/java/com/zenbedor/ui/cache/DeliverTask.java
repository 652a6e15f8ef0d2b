/*
 * Wraps a finished load result for the EventBus; when executed, it passes the stored text, which
 * may be null, to the callback.
 */
package com.zenbedor.ui.cache;

import com.zenbedor.message.EventBus;

class DeliverTask extends EventBus.Task {
	final LoadTask owner;
	private final ListLoader.LoadCallback callback;
	private final String loaded;

	DeliverTask(LoadTask owner, ListLoader.LoadCallback callback, String loaded) {
		this.owner = owner;
		this.callback = callback;
		this.loaded = loaded;
	}

	@Override
    public void execute() {
		this.callback.onLoaded(this.loaded);
	}
}
