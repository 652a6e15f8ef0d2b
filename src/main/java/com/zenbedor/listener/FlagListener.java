package com.zenbedor.listener;

import com.zenbedor.message.MessageMarker;

/**
 * 标签消息订阅者
 */
public interface FlagListener extends MessageMarker {
    /**
     * @param visible 如果为true，则表示可见，否则不可见
     */
    public void onFlagChanged(boolean visible);
}
