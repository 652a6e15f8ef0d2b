/*
 * Tests two UI helpers: ToastUtil's custom text toast, read back through Robolectric's toast
 * shadow, and GlowMarqueeTextView drawing text short enough not to scroll, where the x offset it
 * draws at should follow the view's horizontal gravity.
 */
package com.zenbedor.base.uilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void customTextToastShowsItsText() {
        ToastUtil.showCustomText("已收藏");
        ShadowLooper.idleMainLooper();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staticMarqueeTextFollowsHorizontalGravity() {
        GlowMarqueeTextView view = new GlowMarqueeTextView(RuntimeEnvironment.getApplication());
        view.setText("ab");
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        view.layout(0, 0, 300, 40);
        final float[] x = {0};
        // This Canvas subclass keeps the largest x passed to translate, which the test takes as
        // the x where the text is drawn.
        view.onDraw(new Canvas() {
            @Override
            public void translate(float dx, float dy) {
                x[0] = Math.max(x[0], dx);
            }
        });
        // With right gravity in a 300-pixel-wide view, the short text "ab" should start in the
        // right half, past x 150.
        assertTrue("text x " + x[0], x[0] > 150);
    }
}
