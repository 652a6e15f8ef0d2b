/*
 * Bus task posted by LogManager.start that registers the manager's senderObserver for
 * OBSERVER_LOGSENDER, reading that field when the task runs rather than when it was built.
 */
package com.zenbedor.base.log;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

/**
 * 注册一个 LogSender 观察者的 Task
 */
class LogSenderRegistrar extends EventBus.Task {
    
    final LogManager logMgr;
    
    LogSenderRegistrar(LogManager logMgr) {
        this.logMgr = logMgr;
    }
    
    @Override
    public void run() {
        
        registerLogSenderObserver();
    }
    
    /**
     * 注册一个 LogSender 观察者.
     */
    private void registerLogSenderObserver() {
        /** 注册观察者 */
        EventBus.getInstance().register(BusEvent.OBSERVER_LOGSENDER,
                logMgr.senderObserver);
    }
}
