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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    static MainActivity launch(Intent intent) throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 10000;
        while (activity.getTabController() == null && System.currentTimeMillis() < end) {
            screen.draw(canvas);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Test
    public void launchHidesTheWelcomeAndShowsTheFourTabs() throws Exception {
        for (int launch = 0; launch < 2; launch++) {
            // The second launch finds the startup done in this process and only leaves the welcome.
            MainActivity activity = launch(null);
            assertNotNull(activity.getTabController());
            assertEquals(View.GONE, activity.findViewById(R.id.welcome_image).getVisibility());
            TabHost host = (TabHost) activity.findViewById(R.id.myTabHost);
            String[] titles = {"表情库", "我的", "搜索", "更多"};
            String[] fragments = {"IndicatorFragment", "RestoreFragment", "SearchFragment", "SettingFragment"};
            for (int i = 3; i >= 0; i--) {
                host.setCurrentTab(i);
                assertEquals(titles[i],
                        ((TextView) activity.findViewById(R.id.headtitle)).getText().toString());
                assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(fragments[i]));
            }
        }
    }
}
