package com.zenbedor.laughgif;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.file.AppConfig;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.CrashHandler;
import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.file.NetworkInfo;
import com.zenbedor.base.file.SessionInitializer;
import com.zenbedor.base.log.EventType.EventKey;
import com.zenbedor.base.log.Logger;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

import javax.net.ssl.HttpsURLConnection;

/**
 * Application entry point.
 */
public final class App extends Application {

    private static App instance;
    private static boolean exitStarted;

    /** Handler bound to the thread that loads this class. */
    private static Handler handler = new Handler();

    /** Id of the thread that loads this class. */
    private static long mainThreadId = Thread.currentThread().getId();

    /** Set by {@link ShutdownStartStep} before the process is shut down. */
    static volatile boolean shuttingDown;

    // ── public accessors ────────────────────────────────────────────────

    public static App getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    public static boolean isShuttingDown() {
        return shuttingDown;
    }

    // ── lifecycle ───────────────────────────────────────────────────────

    /**
     * Runs once: notifies the OBSERVER_APP observers and posts the steps
     * that end the process. Later calls only report "prepareExisting".
     */
    public static void exit() {
        Checks.check();
        // Checks.check() runs on every call, including the repeated ones that return early.
        if (exitStarted) {
            Checks.report(false, "prepareExisting");
            return;
        }
        // Set before anything is notified, so a nested call made by an observer takes the
        // "prepareExisting" branch instead of running twice.
        exitStarted = true;

        NetworkInfo.start();
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_APP, new CloseScreensTask());
        // Starts the chain ShutdownStartStep, then ShutdownStep, then ExitProcessCallback, which
        // ends in killProcess.
        EventBus.getInstance().post(new ShutdownStartStep());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance() already returns this object inside the calls below.
        instance = this;

        com.umeng.socialize.utils.h.a = true;
        com.umeng.fb.j.a_2.a = true;
        com.umeng.a.g.d(false);
        com.umeng.a.g.d(this);
        com.umeng.update.c.c(this);

        DeviceProfile.initDisplayMetrics(this);

        EventBus.getInstance().register(BusEvent.OBSERVER_APP, new AppController());

        PushHelper.disableDebug(this);
        com.umeng.a.g.e(false);
        com.umeng.a.a_2.a(true);
        NetworkInfo.observe();
    }

    @Override
    public void onLowMemory() {
        // Observers are notified before the gc request, so anything they release synchronously can
        // be reclaimed by it.
        EventBus.getInstance().notifyObservers(BusEvent.OBSERVER_APP, new LowMemoryCallback(this));
        super.onLowMemory();
        System.gc();
    }

    /**
     * Called from the starting Activity to set up the components
     * that need it.
     */
    public void initForActivity(Activity host) {
        // This is a static setting, so it applies to every HttpURLConnection in the process, not
        // only the HTTPS ones.
        HttpsURLConnection.setFollowRedirects(true);
        AppConfig.load();
        Logger.setFileLoggingEnabled(true);
        Logger.setEnabled(true);
        DeviceProfile.init();
        NetworkInfo.refresh();
        // The app comes to the foreground: the client ip is fetched, and the user id once.
        new SessionInitializer().onStateChanged(true, false);
        DeviceProfile.initDisplayMetrics(host);
        CrashHandler.install();

        PrefsStore.getBoolean("InitConfMod", "init", true);

        // Count how many times the app has been launched
        int startTimes = PrefsStore.getInt("appconfig",
                "app_start_times", 0);
        // A missing key reads as 0, so the first launch stores 1 and the fifth launch stores 5.
        PrefsStore.setInt("appconfig",
                "app_start_times", startTimes + 1, false);
        Logger.logEvent(EventKey.AppStart.toString(), "times:" + (startTimes + 1), 0);
    }
}
