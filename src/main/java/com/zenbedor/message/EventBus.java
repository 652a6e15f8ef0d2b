/*
 * Observers are kept per BusEvent in lists that change only on the main thread. dispatch walks a
 * list, putting each observer into the shared handler and calling run(). A CallbackPool entry
 * keyed by the event's ordinal holds the walk position and count, and register and unregister
 * report each change to the pool. Tasks and cross-thread notifications are wrapped with the
 * caller's thread name before they reach a Handler.
 */
package com.zenbedor.message;

import android.os.Handler;
import android.os.Looper;

import com.zenbedor.base.file.Checks;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * 消息总线：按 BusEvent 分组保存订阅者，在主线程上通知它们，并在主线程上执行投递的任务
 */
public final class EventBus {

    /**
     * 一次通知：总线把每个订阅者放进 observer 后调用 run()。
     * The bus calls run(); a handler does its work in whichever one of these it overrides.
     */
    public static abstract class EventHandler<T> implements Runnable {
        /**
         * Overwritten for each observer in turn, so one handler instance must not be dispatched
         * for two events at once; after dispatch it still holds the last observer.
         */
        public T observer;

        /**
         * Each step calls the next, so overriding any one of them cuts the chain there; a handler
         * that overrides none of them does nothing.
         */
        public void run() {
            handle();
        }

        public void handle() {
            call();
        }

        public void call() {
            execute();
        }

        public void execute() {
            onEvent();
        }

        public void onEvent() {
            onNotify();
        }

        public void onNotify() {
        }
    }

    /** 投递到主线程（或指定 Handler）执行的任务，不需要订阅者 */
    public static abstract class Task extends EventHandler<MessageMarker> {
    }

    private static final EventBus instance = new EventBus();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EnumMap<BusEvent, ArrayList<MessageMarker>> observers =
            new EnumMap<BusEvent, ArrayList<MessageMarker>>(BusEvent.class);

    public static EventBus getInstance() {
        return instance;
    }

    public void register(BusEvent event, MessageMarker observer) {
        Checks.checkMainThread();
        ArrayList<MessageMarker> list = observers.get(event);
        if (list == null) {
            list = new ArrayList<MessageMarker>();
            observers.put(event, list);
        }
        // A duplicate register is ignored and leaves the pool count untouched.
        if (!list.contains(observer)) {
            list.add(observer);
            CallbackPool.incrementGroup(event.ordinal());
        }
    }

    public void unregister(BusEvent event, MessageMarker observer) {
        Checks.checkMainThread();
        ArrayList<MessageMarker> list = observers.get(event);
        // The index is taken before removal so the pool learns which slot went away; an unknown
        // observer or event changes nothing.
        int index = list == null ? -1 : list.indexOf(observer);
        if (index >= 0) {
            list.remove(index);
            CallbackPool.retractGroup(event.ordinal(), index);
        }
    }

    public void attach(BusEvent event, MessageMarker observer) {
        register(event, observer);
    }

    public void detach(BusEvent event, MessageMarker observer) {
        unregister(event, observer);
    }

    /**
     * 通知：在主线程上直接通知；在其他线程上交给主线程执行，调用者不等待
     */
    public void notifyObservers(BusEvent event, EventHandler<?> handler) {
        if (isMainThread()) {
            dispatch(event, handler);
            return;
        }
        // Because the caller does not wait, the notification sees the observers as they are when
        // the main thread runs it.
        mainHandler.post(new CrossThreadTask(this, dispatchTask(event, handler), callerThreadName()));
    }

    /** 异步通知：在主线程上稍后通知订阅者 */
    public void post(BusEvent event, EventHandler<?> handler) {
        post(dispatchTask(event, handler));
    }

    public void post(Task task) {
        post(mainHandler, task);
    }

    public void post(Handler handler, Task task) {
        handler.post(new AsyncCallTask(this, task, callerThreadName()));
    }

    public void postDelayed(int delayMs, Task task) {
        mainHandler.postDelayed(new AsyncCallTask(this, task, callerThreadName()), delayMs);
    }

    public void postTask(Task task) {
        post(task);
    }

    /** 已在主线程上就立即执行，否则投递到主线程 */
    public void runOnUiThread(Task task) {
        if (isMainThread()) {
            // Runs directly, with an empty thread name, so the task finishes before runOnUiThread
            // returns.
            new AsyncCallTask(this, task, "").run();
        } else {
            post(task);
        }
    }

    /** 清空全部订阅者和未执行的任务 */
    public void clear() {
        observers.clear();
        // Drops only what is queued on mainHandler; tasks posted with another Handler through
        // post(Handler, Task) still run.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private Task dispatchTask(final BusEvent event, final EventHandler<?> handler) {
        return new Task() {
            @Override
            public void run() {
                dispatch(event, handler);
            }
        };
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void dispatch(BusEvent event, EventHandler handler) {
        ArrayList<MessageMarker> list = observers.get(event);
        // With no observers the handler never runs and no pool entry is taken.
        if (list == null || list.isEmpty()) {
            return;
        }
        // The pool entry follows registrations and removals made by the observers themselves.
        CallbackPool.PoolEntry entry = CallbackPool.acquire(event.ordinal(), list.size());
        try {
            // The loop reads the entry's fields on every pass, so changes the pool makes to them
            // during a callback apply to the rest of the walk.
            for (; entry.position < entry.count; entry.position++) {
                handler.observer = list.get(entry.position);
                try {
                    handler.run();
                } catch (Throwable e) {
                    // A throwing observer goes to Checks.check, and the walk goes on with the next
                    // observer.
                    Checks.check(false, e);
                }
            }
        } finally {
            // Released in finally, so the entry is given back on every exit from the loop.
            CallbackPool.release();
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static String callerThreadName() {
        return Thread.currentThread().getName();
    }
}
