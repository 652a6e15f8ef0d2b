/*
 * Timer callback that asks its manager to schedule a save of every pack on each tick.
 */
package com.zenbedor.emoji.list;

import com.zenbedor.base.file.RepeatTimer;

class SaveTimerListener implements RepeatTimer.TickListener {
    final EmojiManagerImpl owner;
    
    SaveTimerListener(EmojiManagerImpl owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(RepeatTimer timer) {
        owner.saveAll();
    }

}
