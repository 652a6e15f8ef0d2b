package com.zenbedor.message;

/**
 * 消息订阅者，将订阅的消息发送到此接口的实现类上
 */
public interface MessageCallback extends MessageMarker {
	/**
	 * 接收到订阅的消息之后，将响应此接口
	 * @param context 消息的内容
	 * @param tag 消息的标签
	 */
	public void onMessage(String context, String tag);
	
	/**
	 * 订阅者的状态发生改变
	 * @param online 如果true，则表示当前订阅者为在线；否则为离线
	 */
	public void onStateChanged(boolean online);
}
