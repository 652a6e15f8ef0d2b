package com.zenbedor.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenbedor.laughgif.R;
import com.zenbedor.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

    @Before
    public void startServer() throws Exception {
        ContentServer.start();
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void panelShowsHotListAndSearchOpensAndReturns() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("floatemoji://weixin"));
        FloatActivity activity = Robolectric.buildActivity(FloatActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && (activity.findViewById(R.id.hot_page) == null
                || ((ViewPager) activity.findViewById(R.id.hot_page)).getAdapter().getCount() < 2)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("推荐", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());

        activity.findViewById(R.id.searchbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag("search");
        assertNotNull(search);
        search.getView().findViewById(R.id.returnbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("search"));
    }
}
