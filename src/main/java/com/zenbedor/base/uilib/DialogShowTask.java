/*
 * EventBus task that, when run, creates a new SelectionDialog on the MainActivity instance and
 * shows it.
 */
package com.zenbedor.base.uilib;

import com.zenbedor.message.EventBus;
import com.zenbedor.laughgif.MainActivity;

/** 显示Dialog Task */
class DialogShowTask extends EventBus.Task {
	@Override
	public void run() {
		new SelectionDialog(MainActivity.getInstance()).show();
	}
}
