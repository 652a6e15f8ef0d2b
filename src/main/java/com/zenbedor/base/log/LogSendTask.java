package com.zenbedor.base.log;

import com.zenbedor.listener.ResultListener;
import com.zenbedor.message.EventBus;

/**
 * 向观察者报告日志上报结果.
 */
class LogSendTask extends EventBus.EventHandler<ResultListener> {

    final LogHandler handler;

    private final boolean success;

    private final String action;

    LogSendTask(LogHandler handler,boolean success, String action) {
        this.handler = handler;
        this.success = success;
        this.action = action;
    }

    @Override
    public void run() {
        // observer comes from EventBus.EventHandler; success and action are fixed when the task is
        // built.
        observer.onResult(success, action);
    }
}
