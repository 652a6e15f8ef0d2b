/*
 * Builds a two-frame 2x2 GIF byte by byte, writes it to a temp file, and checks that GifView shows
 * the first frame's colour until its 300 ms delay has passed on Robolectric's main looper, then
 * shows the second frame's colour. The second test checks that GifImageView holds no movie for a
 * path with no file.
 */
package com.zenbedor.ui.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.zenbedor.ui.detail.GifImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifViewTest {

    /** A 2x2 frame of one colour index, LZW-coded as clear code + index per pixel (3-bit codes). */
    private static void writeFrame(ByteArrayOutputStream out, int colorIndex, int delayCs) {
        // Graphic control extension: introducer 0x21, label 0xF9, a 4-byte block, then packed
        // flags 0 (no transparency, no disposal).
        out.write(0x21); out.write(0xF9); out.write(4); out.write(0);
        out.write(delayCs & 0xff); out.write(delayCs >> 8); out.write(0); out.write(0);
        out.write(0x2C);
        for (int v : new int[] { 0, 0, 2, 2 }) { out.write(v); out.write(0); }
        // Packed byte 0 means no local colour table and no interlacing, so the frame uses the
        // global table.
        out.write(0);
        out.write(2); // LZW minimum code size
        long bits = 0;
        int n = 0;
        for (int i = 0; i < 4; i++) {
            // With minimum code size 2 the clear code is 4, the end code is 5, and codes start 3
            // bits wide; a clear before every pixel resets the decoder's table, so the width never
            // grows past 3.
            bits |= 4L << n; n += 3;              // clear
            bits |= (long) colorIndex << n; n += 3;
        }
        bits |= 5L << n; n += 3;                  // end of information
        // Four clear+index pairs take 24 bits, plus 3 for the end code, making 27 bits, so len =
        // (27 + 7) / 8 = 4 bytes in one sub-block.
        int len = (n + 7) / 8;
        out.write(len);
        for (int i = 0; i < len; i++) out.write((int) (bits >> (8 * i)) & 0xff);
        out.write(0);
    }

    @Test
    public void playsTheSecondFrameAfterTheFirstOnesDelay() throws Exception {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.write("GIF89a".getBytes("US-ASCII"));
        // Logical screen is 2x2; 0x80 marks a global colour table whose size field 0 means 2
        // entries, followed by background index 0 and aspect 0.
        gif.write(new byte[] { 2, 0, 2, 0, (byte) 0x80, 0, 0 });
        gif.write(new byte[] { (byte) 255, 0, 0, 0, 0, (byte) 255 }); // red, blue
        writeFrame(gif, 0, 30);
        writeFrame(gif, 1, 30);
        gif.write(0x3B);
        File file = File.createTempFile("two", ".gif");
        FileOutputStream out = new FileOutputStream(file);
        out.write(gif.toByteArray());
        out.close();

        GifView view = new GifView(RuntimeEnvironment.getApplication());
        view.setGifImage(file.getPath());
        view.play();
        assertEquals(2, view.getFrameCount());
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));

        // At 299 ms the 30-hundredths delay has not run out, so the pixel stays red; one more
        // millisecond reaches it.
        ShadowLooper.idleMainLooper(299, TimeUnit.MILLISECONDS);
        assertEquals(Color.RED, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Color.BLUE, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void aMissingGifFileLeavesTheDetailViewEmpty() {
        GifImageView view = new GifImageView(RuntimeEnvironment.getApplication());
        view.setMoviePath(new File("missing.gif").getAbsolutePath());
        assertFalse(view.hasMovie());
    }
}
