/*
 * Checks that an XListView with three rows, all on screen, asks its listener for the next page
 * exactly once after layout, with the footer's progress bar shown. It then checks that
 * stopLoadMore() hides the progress bar and shows the hint.
 */
package me.maxwin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zenbedor.laughgif.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    @Test
    public void loadsMoreAtTheEndAndStopsWhenTold() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        // A one-element array lets the anonymous listener count its calls.
        final int[] loadMore = new int[1];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onPullRefresh() { }
            @Override public void onRefresh(boolean forceRefresh) { }
            @Override public void onLoadMore() { loadMore[0]++; }
        });
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[] { "a", "b", "c" }));
        activity.setContentView(list);
        // Runs the main looper's pending work, including layout of the newly set content, before
        // anything is checked.
        ShadowLooper.idleMainLooper();

        // All rows fit on the screen, so the footer is in view: the next page is asked for once.
        assertEquals(1, loadMore[0]);
        View progress = list.findViewById(R.id.xlistview_footer_progressbar);
        View hint = list.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals(View.VISIBLE, progress.getVisibility());

        // Ends the loading state the footer entered.
        list.stopLoadMore();
        assertTrue(progress.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, hint.getVisibility());
    }
}
