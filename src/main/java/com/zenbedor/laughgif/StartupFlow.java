package com.zenbedor.laughgif;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbedor.base.cache2.SharedPrefs;
import com.zenbedor.base.file.Countdown;
import com.zenbedor.base.file.ShortcutHelper;
import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.listener.impl.NoOpCommandListener;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;
import com.zenbedor.floatwindow.TopWindowService;

/**
 * Orchestrates the cold-start sequence: initialises the app for the
 * Activity, runs the startup work and, once the counter has run down,
 * notifies the app observers.
 */
public class StartupFlow {

    /** Number of countDown() calls needed to finish startup. */
    private final static int STARTUP_STEPS = 3;

    /** {@code true} once startup completes for the current process. */
    private static boolean started;

    /** {@code true} while startup is in progress. */
    private static boolean starting;

    /** Startup counter — calls {@link StartupTimerListener} when it runs down. */
    Countdown startupCountdown = new Countdown(STARTUP_STEPS, new StartupTimerListener(this));

    /** Observer on OBSERVER_LIST — counts down the startup counter. */
    private NoOpCommandListener listObserver = new ListChangeObserver(this);

    // ── public API ──────────────────────────────────────────────────────

    /**
     * Kick off the startup sequence.
     *
     * @param activity the host Activity (MainActivity)
     */
    public void start(Activity activity) {
        // Both flags are static, so this guard covers every StartupFlow, including the new one
        // that ShowStartupCallback creates each time.
        if (starting) {
            return;
        }

        if (!started) {
            // The counter starts at 3. DelayedStartCallback, PostStartupCallback and each
            // ListChangeObserver cancel event count it down once each. The third call fires
            // StartupTimerListener.
            starting = true;
            registerAndLoad(activity);
            // Count down once the posted task runs
            EventBus.getInstance().postDelayed(0, new DelayedStartCallback(this));
        } else {
            // Already started in this process: loading is skipped and observers are only notified
            // again, so a recreated MainActivity still leaves its welcome screen.
            stopStartup();
        }
    }

    /**
     * Add a desktop shortcut on first launch.
     */
    static void createShortcut(Activity host) {
        if (host != null) {
            // The application context is used for prefs, so the flag does not depend on the host
            // Activity.
            Context ctx = App.getInstance().getApplicationContext();
            String shortcutKey = "has_shortcut";
            if (!SharedPrefs.getBoolean(ctx, shortcutKey, false)) {
                ShortcutHelper.addShortcut(host, ctx.getString(R.string.app_name),
                        R.drawable.ic_launcher);
            }
            // Written on every call, so the shortcut is added at most once while the pref
            // survives.
            SharedPrefs.putBoolean(ctx, shortcutKey, true);
        }
    }

    /** Start the quick-entry floating service. */
    void startTopWindowService(Context ctx) {
        Intent i = new Intent(ctx, TopWindowService.class);
        ctx.startService(i);
    }

    // ── internals ───────────────────────────────────────────────────────

    private void registerAndLoad(Activity host) {
        App.getInstance().initForActivity(host);

        // Subscribe to list events, which count down the startup counter
        EventBus.getInstance().register(BusEvent.OBSERVER_LIST, listObserver);

        // Kick off the heavy data-loading work
        TaskExecutor.execute(
                TaskExecutor.TaskPriority.IMMEDIATELY, new StartupRunnable(this, host));
    }

    /**
     * Marks startup as finished (first time only) and notifies the
     * app observers.
     */
    final void stopStartup() {
        // Only the first call unregisters listObserver.
        if (!started) {
            started = true;
            starting = false;
            EventBus.getInstance().unregister(BusEvent.OBSERVER_LIST, listObserver);
        }

        // Sent on every call; WelcomeDismissCallback listens for this notification.
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_APP, new ConfigCallback(this));
    }
}
