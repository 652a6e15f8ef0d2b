package com.zenbedor.laughgif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenbedor.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; kept out of the normal test run): starts the content server stand-in,
 * launches MainActivity on Robolectric as Android would, lets the startup flow run until the
 * tabs show, writes target/start.png and prints what the screen shows.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The native graphics runtime sets up its JNI constants on first use: do it here, on the
        // main thread, before the app's worker threads decode pictures.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        ContentServer.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            // Waits up to 20 s, and unlike launch it carries on after a timeout and still writes
            // the screen.
            long end = System.currentTimeMillis() + 20000;
            while (activity.getTabController() == null && System.currentTimeMillis() < end) {
                draw(screen);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            // A few more seconds, drawn as the device draws frames, let the first pages load
            // their lists and pictures.
            for (int i = 0; i < 60; i++) {
                draw(screen);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            File png = new File("target/start.png");
            FileOutputStream out = new FileOutputStream(png);
            // PNG is lossless, so the quality of 100 has no effect on the file.
            draw(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            MainTabsController tabs = activity.getTabController();
            System.out.println("Screen: " + png.getAbsolutePath());
            System.out.println("Welcome shown: "
                    + (activity.findViewById(R.id.welcome_image).getVisibility() == View.VISIBLE));
            System.out.println("Title: " + ((TextView) activity.findViewById(R.id.headtitle)).getText());
            // tabs stays null when the startup flow did not build the tabs within 20 s.
            if (tabs != null) {
                for (MainTabsController.TabSpec tab : tabs.tabs) {
                    System.out.println("Tab: " + tab.title);
                }
            }
        } finally {
            // The server is stopped even when the launch or the drawing throws.
            ContentServer.stop();
        }
    }

    /** Draws the window as the device would; the first draw is what starts the app's startup. */
    private static Bitmap draw(View screen) {
        // Before layout the view can be 0 by 0, and createBitmap rejects a zero width or height,
        // so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()),
                Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        return bitmap;
    }
}
