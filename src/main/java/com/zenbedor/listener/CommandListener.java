/*
 * Callback contract for list commands: clearing, full load, and per-key change, removal or
 * addition of an emoji pack.
 */
package com.zenbedor.listener;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.message.MessageMarker;

/**
 * 命令订阅者
 */
public interface CommandListener extends MessageMarker {

    public void onClear();

    public void onListLoaded();

    public void onListChanged(String key);

    public void onListRemoved(String key);

    public void onListAdded(EmojiPack pack);
}
