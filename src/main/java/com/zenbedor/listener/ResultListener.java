package com.zenbedor.listener;

import com.zenbedor.message.MessageMarker;

/**
 * 希望接收返回结果时用到的消息订阅者
 */
public interface ResultListener extends MessageMarker {
    /**
     * 返回成功与否结果时，触发此回调
     *
     * @param success 如果为true，则表示操作成功
     * @param msg     返回的结果信息
     */
    public void onResult(boolean success, String msg);
}
