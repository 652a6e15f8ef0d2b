/*
 * Tests the floating button service and the MIUI guide activities. The first test grants overlay
 * drawing, makes the running-task list report a chosen launcher activity on top, and starts
 * TopWindowService. It then follows the button from being attached, through a tap that opens
 * FloatActivity, to being detached after float is switched off with FloatWindowHelper. The second
 * test checks that each guide activity finishes, one on a touch and the other on the search key.
 */
package com.zenbedor.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.miuifloatguide.MIUIV5FloatGuideActivity;
import com.zenbedor.ui.miuifloatguide.MIUIV6FloatGuideActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class TopWindowServiceTest {

    @Test
    public void buttonShowsOverWeChatOpensFloatPanelAndGoesWhenSwitchedOff() {
        App app = App.getInstance();
        ShadowSettings.setCanDrawOverlays(true);
        // The task list reports this launcher activity as the top task, and the test expects the
        // button to be shown over it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));

        TopWindowService service = Robolectric.buildService(TopWindowService.class)
                .create().startCommand(0, 1).startCommand(0, 2).get();
        // Gives 300 ms of main-looper time for the service's delayed work to attach the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(service.floatButton.isAttachedToWindow());

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time, with no movement in between, make a tap.
        service.floatButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        service.floatButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent opened = shadowOf(service).getNextStartedActivity();
        assertEquals(FloatActivity.class.getName(), opened.getComponent().getClassName());
        // The opened data URI matches the one FloatActivityTest launches with.
        assertEquals("floatemoji://weixin", opened.getDataString());

        FloatWindowHelper.setFloatEnabled(app, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After another 300 ms of looper time, switching float off has removed the button from the
        // window.
        assertFalse(service.floatButton.isAttachedToWindow());
    }

    @Test
    public void miuiGuidesCloseOnTouchAndOnSearch() {
        MIUIV5FloatGuideActivity v5 = Robolectric.buildActivity(MIUIV5FloatGuideActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        v5.findViewById(R.id.miui_v5_guide_open_float_panel)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(v5.isFinishing());

        MIUIV6FloatGuideActivity v6 = Robolectric.buildActivity(MIUIV6FloatGuideActivity.class).setup().get();
        // The V6 guide is expected to finish on a search key press.
        v6.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        assertTrue(v6.isFinishing());
    }
}
