/*
 * Checks FragmentManagerHelper on a bare FragmentActivity whose only content is a FrameLayout
 * carrying the id main_frame. showFragment adds a page, the first goBack removes it and returns
 * true, and a second goBack returns false.
 */
package com.zenbedor.ui.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.zenbedor.laughgif.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentManagerHelperTest {

    @Test
    public void showsAPageOverTheTabsAndBackClosesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout mainFrame = new FrameLayout(activity);
        mainFrame.setId(R.id.main_frame);
        activity.setContentView(mainFrame);
        FragmentManagerHelper helper = FragmentManagerHelper.getInstance();
        helper.init(activity);

        BaseFragment page = new BaseFragment();
        helper.showFragment(page, "EmojiListFragment");
        // Transactions are committed asynchronously, so they are executed here before isAdded is
        // read. The same is done after goBack.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(page.isAdded());

        assertTrue(helper.goBack());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertFalse(page.isAdded());
        assertFalse(helper.goBack());
        // The helper is the shared instance from getInstance, so release undoes this test's init.
        helper.release();
    }
}
