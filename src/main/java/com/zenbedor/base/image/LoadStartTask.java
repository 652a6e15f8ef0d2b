/*
 * Reports the start of a background load to the listener through the EventBus; LoadTask posts it
 * only when a listener exists, since it is not null-checked here.
 */
package com.zenbedor.base.image;

import com.zenbedor.message.EventBus;

class LoadStartTask extends EventBus.Task {
    final LoadTask task;

    LoadStartTask(LoadTask task) {
        this.task = task;
    }

    @Override
    public void execute() {
        task.listener.onLoadStarted(task.url, task.target.getImageView());
    }
}
