/*
 * Fetches the query over HTTP in the background and writes the text into a one-slot array shared
 * with ListLoader.fetchFromNetwork, then wakes the thread waiting on the shared lock.
 */
package com.zenbedor.ui.cache;

import com.zenbedor.base.http.HttpClient;
import com.zenbedor.message.EventBus;

class FetchTask extends EventBus.Task {
	final ListLoader owner;
	private final String[] holder;
	private final String query;
	private final Object lock;

	FetchTask(ListLoader owner, String[] holder, String query, Object lock) {
		this.owner = owner;
		this.holder = holder;
		this.query = query;
		this.lock = lock;
	}

	@Override
    public void execute() {
		boolean loaded = false;
		int remaining = ListLoader.DEFAULT_RETRIES;
		// Makes up to DEFAULT_RETRIES (3) attempts and retries only on null; after three nulls the
		// holder stays null.
		while (!loaded && remaining > 0) {
			this.holder[0] = HttpClient.getString(this.query);
			if (this.holder[0] == null) {
				--remaining;
			} else {
				loaded = true;
			}
		}
		// Notifies after the holder is written and under the same lock the waiter checks, so the
		// waiter sees the result.
		synchronized (this.lock) {
			this.lock.notify();
		}
	}
}
