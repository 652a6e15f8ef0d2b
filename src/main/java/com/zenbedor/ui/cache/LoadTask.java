/*
 * Runs ListLoader.loadText for one query on the executor, then posts a DeliverTask to the EventBus
 * so the callback gets the text, which may be null or empty.
 */
package com.zenbedor.ui.cache;

import com.zenbedor.message.EventBus;

class LoadTask extends EventBus.Task {
	final ListLoader owner;
	private final String query;
	private final ListLoader.LoadCallback callback;

	LoadTask(ListLoader owner, String query, ListLoader.LoadCallback callback) {
		this.owner = owner;
		this.query = query;
		this.callback = callback;
	}

	@Override
    public void execute() {
		String result = this.owner.loadText(this.query);
		EventBus.getInstance().post(new DeliverTask(this, this.callback, result));
	}
}
