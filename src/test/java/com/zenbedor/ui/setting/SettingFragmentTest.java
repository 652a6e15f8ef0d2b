/*
 * Shows SettingFragment in a bare FragmentActivity and checks that the float switch starts on. It
 * then checks that a click turns the stored setting off as FloatWindowHelper reads it, and that a
 * second activity's fragment shows the switch off.
 */
package com.zenbedor.ui.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.zenbedor.floatwindow.FloatWindowHelper;
import com.zenbedor.laughgif.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Puts the fragment in a fresh container set as the activity's content and returns its float
     * switch; any view id serves as the container id.
     */
    private static CompoundButton showFloatSwitch(FragmentActivity activity, int containerId) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(containerId);
        activity.setContentView(container);
        SettingFragment fragment = new SettingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
        // commit() only schedules the add; running it now gives the fragment its view before
        // getView().
        activity.getSupportFragmentManager().executePendingTransactions();
        return (CompoundButton) fragment.getView().findViewById(R.id.float_switch);
    }

    @Test
    public void floatSwitchIsStoredAndReadBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompoundButton floatSwitch = showFloatSwitch(activity, R.id.tabview5);
        assertTrue(floatSwitch.isChecked());

        floatSwitch.performClick();
        assertFalse(FloatWindowHelper.isFloatEnabled(activity));

        FragmentActivity again = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertFalse(showFloatSwitch(again, R.id.tabview5).isChecked());
    }
}
