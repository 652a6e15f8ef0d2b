/*
 * An event handler sent out on a database upgrade that calls onDatabaseUpgraded on the
 * StateListener that EventBus supplies as observer.
 */
package com.zenbedor.base.emoji;

import com.zenbedor.listener.StateListener;
import com.zenbedor.message.EventBus;

class UpgradeObserver extends EventBus.EventHandler<StateListener> {

	final EmojiDatabase database;

	UpgradeObserver(EmojiDatabase database) {
		this.database = database;
	}

	@Override
	public void onEvent() {
		observer.onDatabaseUpgraded();
	}
}
