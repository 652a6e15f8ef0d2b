/*
 * Checks that App.onLowMemory empties the ImageCache memory layer: a small bitmap stored under a
 * URL key is found before the call and gone after it.
 */
package com.zenbedor.base.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenbedor.laughgif.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LowMemoryTest {

    @Test
    public void lowMemoryReleasesTheCachedBitmaps() {
        ImageCache cache = ImageCache.getInstance();
        // An 8 by 8 bitmap is enough, because only whether the entry is present gets checked.
        cache.putToMemory("http://json.stickerhost.example/pic/1001.gif", new BitmapDrawable(
                App.getInstance().getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertNotNull(cache.getFromMemory("http://json.stickerhost.example/pic/1001.gif"));

        App.getInstance().onLowMemory();
        assertNull(cache.getFromMemory("http://json.stickerhost.example/pic/1001.gif"));
    }
}
