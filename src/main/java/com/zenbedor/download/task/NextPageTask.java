package com.zenbedor.download.task;

import com.zenbedor.message.EventBus;

/**
 * Starts the current page loader on its next page later on, unless the download was cancelled or
 * released in the meantime.
 */
class NextPageTask extends EventBus.Task {
    final EmojiPageListener owner;

    NextPageTask(EmojiPageListener owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        // A cleared state or loader means a cancel or release came first, and then nothing starts.
        if (owner.manager.downloadState != null
                && owner.manager.downloadState.pageLoader != null) {
            owner.manager.downloadState.pageLoader.start();
        }
    }
}
