/*
 * Launches MainActivity while ContentServer runs and checks the four tabs that the startup flow
 * builds. Its static helpers are also used by other tests. launch draws the window until
 * getTabController is non-null, idle gives the main looper and worker threads a short run, and
 * await polls a condition while the main looper advances.
 */
package com.zenbedor.laughgif;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbedor.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    /** Launches MainActivity and draws it until the startup flow has built the tabs. */
    public static MainActivity launch(Intent intent) throws InterruptedException {
        // intent may be null, as the callers here pass it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The 480 by 800 bitmap is only a surface to draw on; what is drawn onto it is never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 10000;
        // Each pass draws the window, runs the main looper and sleeps so worker threads can
        // progress. After 10 s the activity is returned even without tabs, and callers must check
        // for that themselves.
        while (activity.getTabController() == null && System.currentTimeMillis() < end) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    /** Lets the main looper and the worker threads run for a moment. */
    public static void idle() throws InterruptedException {
        // Five rounds of 50 ms of looper time and a 10 ms sleep give 250 ms of looper time in all.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs the main looper, with the worker threads, until the condition holds (up to 15 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Fails with "timed out" once 15 s have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void launchHidesTheWelcomeAndShowsTheFourTabs() throws Exception {
        // Two launches in the same process, so the second one runs after the startup has already
        // finished.
        for (int launch = 0; launch < 2; launch++) {
            // The second launch finds the startup done in this process and only leaves the welcome.
            MainActivity activity = launch(null);
            assertNotNull(activity.getTabController());
            assertEquals(View.GONE, activity.findViewById(R.id.welcome_image).getVisibility());
            TabHost host = (TabHost) activity.findViewById(R.id.myTabHost);
            String[] titles = {"表情库", "我的", "搜索", "更多"};
            String[] fragments = {"IndicatorFragment", "RestoreFragment", "SearchFragment", "SettingFragment"};
            // Tabs are visited from index 3 down to 0; for each, the header title and the tagged
            // fragment are checked against the same index in both arrays.
            for (int i = 3; i >= 0; i--) {
                host.setCurrentTab(i);
                assertEquals(titles[i],
                        ((TextView) activity.findViewById(R.id.headtitle)).getText().toString());
                assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(fragments[i]));
            }
        }
    }
}
