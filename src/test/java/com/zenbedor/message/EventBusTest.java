/*
 * Tests EventBus delivery. notifyObservers reaches a registered observer before it returns. post
 * from a worker thread delivers on the main thread once the main looper runs, and unregister stops
 * any further delivery. postDelayed runs its task only after the main looper has advanced by the
 * delay.
 */
package com.zenbedor.message;

import android.os.Looper;

import com.zenbedor.listener.FlagListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    /**
     * An EventHandler whose call passes true to onFlagChanged on the inherited observer field.
     */
    static class Flag extends EventBus.EventHandler<FlagListener> {
        @Override
        public void call() {
            observer.onFlagChanged(true);
        }
    }

    @Test
    public void observerGetsNotificationsOnTheMainThreadUntilUnregistered() throws Exception {
        final List<Thread> calls = new ArrayList<Thread>();
        FlagListener observer = new FlagListener() {
            @Override
            public void onFlagChanged(boolean visible) {
                calls.add(Thread.currentThread());
            }
        };
        EventBus bus = EventBus.getInstance();
        bus.register(BusEvent.OBSERVER_NET_CONFIG, observer);

        bus.notifyObservers(BusEvent.OBSERVER_NET_CONFIG, new Flag());
        // Counted with no looper run in between, so this delivery happened inside notifyObservers.
        assertEquals(1, calls.size());

        // From a worker thread the notification is delivered on the main thread.
        Thread worker = new Thread() {
            @Override
            public void run() {
                EventBus.getInstance().post(BusEvent.OBSERVER_NET_CONFIG, new Flag());
            }
        };
        worker.start();
        // join makes sure post has returned before the main looper runs.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, calls.size());
        // The second call came on the main looper's thread, not on the worker thread.
        assertTrue(calls.get(1) == Looper.getMainLooper().getThread());

        bus.unregister(BusEvent.OBSERVER_NET_CONFIG, observer);
        bus.notifyObservers(BusEvent.OBSERVER_NET_CONFIG, new Flag());
        // The count stays at 2 once the observer is unregistered.
        assertEquals(2, calls.size());
    }

    @Test
    public void postedTaskRunsOnTheMainLooper() {
        final int[] runs = new int[1];
        EventBus.getInstance().postDelayed(100, new EventBus.Task() {
            @Override
            public void execute() {
                runs[0]++;
            }
        });
        // Nothing runs until the main looper is advanced.
        assertEquals(0, runs[0]);
        // Advancing by exactly the 100 ms delay is enough for the task to run once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(1, runs[0]);
    }
}
