/*
 * Reports failure to every waiter of tasks whose request could not start, passing the task URL and
 * the waiter's extra; waiters with a null listener are skipped.
 */
package com.zenbedor.base.cache3;

import com.zenbedor.message.EventBus;

import java.util.ArrayList;

class FailTask extends EventBus.Task {
	final SmallPicCache owner;
	private final ArrayList<SmallPicCache.Task> tasks;

	FailTask(SmallPicCache owner, ArrayList<SmallPicCache.Task> tasks) {
		this.owner = owner;
		this.tasks = tasks;
	}

	@Override
	public void execute() {
		for (SmallPicCache.Task task : tasks) {
			// The text is the task's URL, as in the other callbacks.
			String url = task.url;

			for (SmallPicCache.Waiter w : task.waiters) {
				if (w.listener != null) {
					w.listener.onLoaded(false, url, null, w.extra, null);
				}
			}
		}
	}
}
