package com.zenbedor.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.laughgif.R;
import com.zenbedor.stub.ContentServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {

    FloatActivity activity;

    @Before
    public void openPanelOverWeChat() throws Exception {
        ContentServer.start();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("floatemoji://weixin"));
        activity = Robolectric.buildActivity(FloatActivity.class, intent).setup().get();
        // Installed before any tap, so the share lookup made at tap time finds this package.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    @After
    public void stopServer() {
        ContentServer.stop();
    }

    @Test
    public void hotPageListsHotEmojisTapSharesLongPressPreviews() throws InterruptedException {
        GridView grid = shownGrid(R.id.hot_page);
        assertEquals("推荐", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        // The stand-in's most shared first: Rolling laugh 880, Cat nap 720, Happy dance 640, Deadline panic 610.
        assertEquals(Arrays.asList("1003", "1009", "1005", "1015"), ids(grid));

        // A tap on the first cell should start an ACTION_SEND aimed at the installed package.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.tencent.mm", shared.getComponent().getPackageName());

        View preview = activity.findViewById(R.id.gifshow);
        // Calls the long-click listener directly, which should make the preview view visible.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 0);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The release ending the long press only closes the preview.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(View.INVISIBLE, preview.getVisibility());
        // No share is started by that release.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void floatSearchListsMatchingEmojisAndReturns() throws InterruptedException {
        shownGrid(R.id.hot_page);
        activity.findViewById(R.id.searchbtn).performClick();
        // Runs the fragment transaction that the click posts, so the "search" fragment can then be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = activity.getSupportFragmentManager().findFragmentByTag("search");
        ((EditText) search.getView().findViewById(R.id.searchbar)).setText("happy");
        search.getView().findViewById(R.id.search_bar_btn_search).performClick();
        // The ids of the results for "happy", in grid order.
        assertEquals(Arrays.asList("1001", "1003", "1005", "1012"), ids(shownGrid(R.id.search_page)));

        search.getView().findViewById(R.id.returnbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the return button and a looper run, the search fragment has been removed.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("search"));
    }

    /** The grid of the pager's current page, once it shows emojis (up to 10 s). */
    private GridView shownGrid(int pagerId) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = (ViewPager) activity.findViewById(pagerId);
            // The pager may not exist yet, or may have no pages; the loop then sleeps and tries
            // again.
            for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                GridView grid = (GridView) page.findViewById(R.id.emojigrid);
                // The page whose left edge equals the pager's scroll offset is the one on screen;
                // its grid counts only once it has tagged cells.
                if (page.getLeft() == pager.getScrollX() && !ids(grid).isEmpty()) {
                    return grid;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no emojis shown");
            }
            Thread.sleep(20);
        }
    }

    private static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Cells without a tag are skipped, so only cells bound to an EmojiInfo count.
            if (grid.getChildAt(i).getTag() != null) {
                ids.add(((EmojiInfo) grid.getChildAt(i).getTag()).id);
            }
        }
        return ids;
    }
}
