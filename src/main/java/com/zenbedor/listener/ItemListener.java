package com.zenbedor.listener;

import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.message.MessageMarker;

/**
 * 包列表操作的消息订阅者
 */
public interface ItemListener extends MessageMarker {

    /**
     * @param item 添加进来的包
     */
    public void onItemAdded(EmojiPack item);

    /**
     * @param item 状态变化的Item
     * @param checked 如果为true，则表示当前是选中状态，否则为非选中状态
     */
    public void onItemChecked(EmojiPack item, boolean checked);

    /**
     * @param item 移动的包
     * @param newPosition 移动到的新位置
     */
    public void onItemMoved(EmojiPack item, int newPosition);
}
