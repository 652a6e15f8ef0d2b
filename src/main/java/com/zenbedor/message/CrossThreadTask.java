/*
 * Runnable for a synchronous event call delivered on another thread: it runs the handler and, on
 * any throwable, passes to Checks.check the crash stack and the caller's captured stack.
 */
package com.zenbedor.message;

import com.zenbedor.base.file.Checks;

class CrossThreadTask implements Runnable {
    CrossThreadTask(EventBus owner, EventBus.EventHandler callback, String callStack) {
        this.owner = owner;
        this.callback = callback;
        this.callStack = callStack;
    }

    @Override
    public void run() {
        try {
            callback.run();
        } catch (Throwable e) {
            Checks.check(false, "同步跨线程调用崩溃，崩溃栈信息为：\r\n" + Checks.stackTraceOf(e) +
                    "\r\n" + "同步调用来源栈信息：\r\n" + callStack);
        }
    }

    final EventBus owner;
    private final EventBus.EventHandler callback;
    private final String callStack;
}
