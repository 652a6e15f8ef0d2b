/*
 * Runnable that wraps an event handler posted for asynchronous execution and runs it, catching any
 * throwable and passing it to Checks.check with both the crash stack and the stack captured where
 * the call was posted.
 */
package com.zenbedor.message;

import com.zenbedor.base.file.Checks;
import com.zenbedor.base.log.Logger;
import com.zenbedor.laughgif.App;

class AsyncCallTask implements Runnable {
    AsyncCallTask(EventBus owner, EventBus.EventHandler callback, String callStack) {
        this.owner = owner;
        this.callback = callback;
        this.callStack = callStack;
    }

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        try {
            callback.run();
        } catch (Throwable e) {
            Checks.check(false, "异步调用崩溃，崩溃栈信息为：\r\n" + Checks.stackTraceOf(e) +
                    "\r\n" + "异步调用来源栈信息：\r\n" + callStack);
        }

        // Elapsed time is measured even when the handler threw; only runs over 150 ms on the main
        // thread have their source stack logged.
        long end = System.currentTimeMillis();
        end -= begin;
        // 主线程上执行过久的消息记录下来源
        if (end > 150L && Thread.currentThread().getId() == App.getMainThreadId()) {
            Logger.logVerbose("MessageManager", callStack);
            Logger.logVerbose("MessageManager", "消息执行超时，time=" + end);
        }
    }

    final EventBus owner;
    private final EventBus.EventHandler callback;
    private final String callStack;
}
