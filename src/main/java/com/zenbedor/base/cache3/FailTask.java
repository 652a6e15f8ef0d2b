package com.zenbedor.base.cache3;

import com.zenbedor.message.EventBus;

import java.util.ArrayList;

/**
 * Tells every waiter of each failed task. Waiters without a listener are skipped.
 */
class FailTask extends EventBus.Task {
	final SmallPicCache owner;
	private final ArrayList waiters;

	FailTask(SmallPicCache owner, ArrayList waiters) {
		this.owner = owner;
		this.waiters = waiters;
	}

	@Override
	public void execute() {
		for (Object obj : waiters) {
			SmallPicCache.Task task = (SmallPicCache.Task) obj;
			// The text is the task's URL, as in the other callbacks.
			String path = task.url;

			for (Object obj2 : task.waiters) {
				SmallPicCache.Waiter w = (SmallPicCache.Waiter) obj2;
				if (w.listener != null) {
					w.listener.onLoaded(false, path, null, w.extra, null);
				}
			}
		}
	}
}
