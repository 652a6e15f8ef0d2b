package com.zenbedor.emoji.list;

import com.zenbedor.base.file.RepeatTimer;

class LoaderCallback implements RepeatTimer.TickListener {
    final EmojiManagerImpl owner;
    
    LoaderCallback(EmojiManagerImpl owner) {
        this.owner = owner;
    }

    /**
     * Each tick schedules a save of every pack, and unchanged stored packs start no task.
     */
    @Override
    public void onTick(RepeatTimer timer) {
        owner.saveAll();
    }

}
