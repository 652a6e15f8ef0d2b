/*
 * Checks that a DialogKit built with its AlertDialogBuilder runs the positive button's listener
 * when that button is clicked, and that the dialog then closes unless setAutoDismiss(false) was
 * called. Both dialogs share one listener and one click counter, so the count only adds up if each
 * click runs the listener once.
 */
package com.zenbedor.base.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenbedor.laughgif.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogKitTest {

    @Test
    public void positiveButtonRunsItsListenerThenDismissesUnlessToldNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener raise a count that the test method can
        // read, since a local int cannot be changed from inside it.
        final int[] clicks = new int[1];
        DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks[0]++;
            }
        };

        DialogKit dialog = new DialogKit.AlertDialogBuilder(activity)
                .setTitle("t").setMessage("m").setPositiveButton("ok", ok).show();
        dialog.findViewById(R.id.kuwo_alert_dialog_button3).performClick();
        // Runs queued main-looper work so any dismissal the click posts has already happened when
        // isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());

        DialogKit kept = new DialogKit.AlertDialogBuilder(activity)
                .setMessage("m").setPositiveButton("ok", ok).setAutoDismiss(false).show();
        kept.findViewById(R.id.kuwo_alert_dialog_button3).performClick();
        ShadowLooper.idleMainLooper();
        // The count carries over from the first dialog: one click there plus one here makes 2.
        assertEquals(2, clicks[0]);
        assertTrue(kept.isShowing());
    }
}
