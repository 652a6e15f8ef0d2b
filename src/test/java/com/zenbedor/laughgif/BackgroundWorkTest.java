package com.zenbedor.laughgif;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.config2.RemoteConfigLoader;
import com.zenbedor.base.file.AppSession;
import com.zenbedor.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /** Lets the worker threads and the main looper run for a while. */
    private static void settle(long ms) throws InterruptedException {
        // Each round is 20 ms of looper time plus a 20 ms real sleep; settle(2000) runs 100
        // rounds.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static int configRequests() {
        int n = 0;
        for (String url : ContentServer.requests()) {
            // Requests are matched by prefix, so a config URL with a query string still counts.
            if (url.startsWith("http://config.appserver.example/config/app.json")) {
                n++;
            }
        }
        return n;
    }

    private static boolean logged(String text) {
        for (String line : ContentServer.uploadedLines()) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchFetchesRemoteConfigAndLogsTheLaunch() throws Exception {
        MainActivityTest.launch(null);
        settle(2000);
        assertTrue(configRequests() > 0);
        assertTrue(logged("AppStart"));
        // The user id the server assigns is the one kept in prefs.
        assertFalse(AppSession.userId.isEmpty());
        assertEquals(AppSession.userId, PrefsStore.getString("appconfig", "user_id", ""));
    }

    @Test
    public void serverConfigFetchedAfterStartupWinsOverTheStoredValue() throws Exception {
        // A stored value of 30 before launch; the fetched config must replace it with 50.
        PrefsStore.setLong("appconfig", "ERROR_LOG_COUNT", 30L, false);
        MainActivityTest.launch(null);
        settle(1500);
        // The default is 30, so a missing key cannot pass as 50.
        assertEquals(50L, PrefsStore.getLong("appconfig", "ERROR_LOG_COUNT", 30L));
    }

    @Test
    public void showAdDecidesWhetherTheBannerLoads() throws Exception {
        for (boolean showAd : new boolean[] {false, true}) {
            // The flag is set before the activity is built, so the config this round fetches
            // carries it.
            ContentServer.setShowAd(showAd);
            // While the welcome shows, MainActivity listens for the remote config.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The count is taken now, so the loop below waits for the request made by this fetch.
            int requests = configRequests();
            RemoteConfigLoader.getInstance().fetchRemoteConfig();
            // Up to 500 rounds of 20 ms until a new config request arrives; the 500 ms after that
            // let the reply and the banner work run.
            for (int i = 0; i < 500 && configRequests() == requests; i++) {
                settle(20);
            }
            settle(500);
            if (showAd) {
                // The ad stand-in never has an ad: three reloads, then the banner is torn down.
                assertEquals(3, activity.adRetryCount);
                assertNull(activity.banner);
            } else {
                assertEquals(0, activity.adRetryCount);
                assertNotNull(activity.banner);
            }
        }
    }

    @Test
    public void openExtraSelectsTheLibraryPage() throws Exception {
        // The newest page has no new packs (the stand-in's newest is Food, 302), so no new-tag
        // event moves the pager; launch returns once the launch intent has been handled.
        PrefsStore.setString("appconfig", "newest_cat_last_id", "302", false);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("open", "1");
        MainActivity activity = MainActivityTest.launch(intent);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // The extra "1" selects pager page 1.
        assertEquals(1, pager.getCurrentItem());
        // A later intent (singleTask) whose "open" is no number names no page: the pager stays.
        activity.onNewIntent(new Intent(Intent.ACTION_MAIN).putExtra("open", "hot"));
        assertEquals(1, pager.getCurrentItem());
    }
}
