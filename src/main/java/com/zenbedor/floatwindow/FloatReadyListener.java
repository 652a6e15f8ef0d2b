/*
 * This event bus task is posted from FloatActivity.onCreate; when run, it starts a new StartupFlow
 * for that activity.
 */
package com.zenbedor.floatwindow;

import com.zenbedor.message.EventBus;
import com.zenbedor.laughgif.StartupFlow;

class FloatReadyListener extends EventBus.Task {
	final FloatActivity activity;

	FloatReadyListener(FloatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new StartupFlow().start(activity);
	}
}
