package com.zenbedor.ui.detail;

import com.zenbedor.base.config.EmojiInfo;

/**
 * Receives the item the user selects and the first item a list loads.
 */
public interface ItemCallback {
    void onItemSelected(EmojiInfo info);
    void onItemLoaded(EmojiInfo info);
}
