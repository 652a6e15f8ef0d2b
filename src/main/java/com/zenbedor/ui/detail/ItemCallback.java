package com.zenbedor.ui.detail;

import com.zenbedor.base.config.EmojiInfo;

/**
 * Receives tag add and remove events, each with the affected EmojiInfo.
 */
public interface ItemCallback {
    void onTagAdded(EmojiInfo info);
    void onTagRemoved(EmojiInfo info);
}
