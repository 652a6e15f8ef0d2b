package com.zenbedor.listener;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.message.MessageMarker;

/**
 * 命令订阅者
 */
public interface CommandListener extends MessageMarker {

    /**
     * As a MessageMarker subtype, each method is one command message.
     */
    public void onClear();

    public void onCancel();

    public void onTextChanged(String key);

    public void onTextEntered(String key);

    public void onItemSelected(EmojiPack pack);
}
