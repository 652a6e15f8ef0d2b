/*
 * Ordinals index CallbackPool groups, so reordering the constants changes those indexes.
 */
package com.zenbedor.message;

/**
 * 消息分组：每组有自己的订阅者列表
 */
public enum BusEvent {
    OBSERVER_APP,
    OBSERVER_LIST,
    OBSERVER_NET_CONFIG,
    OBSERVER_MYEMOJI,
    OBSERVER_NEWTAG,
    OBSERVER_LOGSENDER,
    OBSERVER_CONF
}
