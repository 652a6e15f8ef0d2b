package com.zenbedor.message;

/**
 * 消息订阅类型接口的标识接口，仅用来给消息订阅类型接口做标签使用
 */
public interface MessageMarker {
}
