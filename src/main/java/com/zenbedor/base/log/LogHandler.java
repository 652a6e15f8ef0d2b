/*
 * Runs on the log thread's looper: each message carries one log text, which is sent synchronously;
 * its outcome is then posted to the bus under OBSERVER_LOGSENDER as a LogSendTask for the
 * registered result observer.
 */
package com.zenbedor.base.log;

import android.os.Handler;
import android.os.Message;

import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

/**
 * 消息处理者
 */
class LogHandler extends Handler {
    
    final LogSender.LogThread thread;
    
    LogHandler(LogSender.LogThread thread) {
        this.thread = thread;
    }
    

    @Override
    public void handleMessage(Message msg) {
        try {
            /**
             * 发送实时日志
             */
            boolean result = LogSender.sendRealtimeLogSync((String) msg.obj);
            String action = EventType.parseActionName((String) msg.obj);
            
            /** 向观察者报告结果 */
            EventBus.getInstance().post(BusEvent.OBSERVER_LOGSENDER, 
                    new LogSendTask(this, result, action));
        }catch (Exception e) {
            // Failures are only printed and no result is posted for that message; because
            // handleMessage still returns normally, the thread's loop keeps running.
            e.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }
        
    }
}
