/*
 * Drives ImageDownloader, Logger and HttpClient against ContentServer, whose request URLs and
 * uploaded log lines the tests read back, and which can be switched to failing. Callbacks arrive
 * asynchronously, so each test collects them in a list, and await idles the Robolectric main
 * looper until a condition holds. setUp starts the server and turns failing off before each test.
 * tearDown turns it off again, so a test that switches failing on leaves no failing server behind.
 */
package com.zenbedor.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.log.EventType;
import com.zenbedor.base.log.Logger;
import com.zenbedor.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Downloads, log upload and failures against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerTrafficTest {

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
		ContentServer.setFailing(false);
	}

	@After
	public void tearDown() {
		ContentServer.setFailing(false);
	}

	/** Runs the main looper until the condition holds or 10 s pass. */
	private static void await(Callable<Boolean> done) throws Exception {
		// Ten seconds from now, by wall clock.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call() && System.currentTimeMillis() < end) {
			// Idling the main looper delivers callbacks posted to it, and the short sleep gives
			// background threads time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checks once more after the loop, so a condition that became true right at the deadline
		// still passes.
		assertTrue("timed out", done.call());
	}

	/**
	 * Counts exact matches only, not URLs that merely start with url.
	 */
	private static int requestsFor(String url) {
		int n = 0;
		for (String r : ContentServer.requests()) {
			if (r.equals(url)) n++;
		}
		return n;
	}

	@Test
	public void pictureIsDownloadedOnceThenServedFromDiskCache() throws Exception {
		final String url = ContentServer.PIC_PREFIX + "1002.png";
		final List<String> paths = new ArrayList<String>();
		ImageDownloader.DownloadListener listener = new ImageDownloader.DownloadListener() {
			@Override
			public void onLoaded(boolean success, String text, String path, Object extra, Bitmap bmp) {
				// A failed load is recorded as null, so the list still grows and await sees the
				// count it waits for.
				paths.add(success ? path : null);
			}
		};

		assertTrue(ImageDownloader.load(url, listener, null, false, null));
		await(() -> paths.size() == 1);
		assertNotNull(paths.get(0));
		assertTrue(new File(paths.get(0)).length() > 0);
		// One request: the first load reached the server.
		assertEquals(1, requestsFor(url));

		assertTrue(ImageDownloader.load(url, listener, null, false, null));
		await(() -> paths.size() == 2);
		assertEquals(paths.get(0), paths.get(1));
		// Still one request: the second load came from the disk cache, at the same path.
		assertEquals(1, requestsFor(url));

		// The last argument is a no-cache URL prefix: another host's prefix keeps the cache, the
		// picture host's own downloads the picture again.
		assertTrue(ImageDownloader.load(url, listener, null, false, "http://other.example/"));
		await(() -> paths.size() == 3);
		assertEquals(paths.get(0), paths.get(2));
		assertEquals(1, requestsFor(url));
		assertTrue(ImageDownloader.load(url, listener, null, false, ContentServer.PIC_PREFIX));
		await(() -> paths.size() == 4);
		assertEquals(paths.get(0), paths.get(3));
		// Two requests: the matching no-cache prefix sent this load to the server, yet the file is
		// stored at the same path.
		assertEquals(2, requestsFor(url));
	}

	@Test
	public void loggedEventArrivesDecoded() throws Exception {
		DeviceProfile.init();
		assertTrue(Logger.logEvent(EventType.EventKey.EMOJI_SHARE.toString(), "id:42", 0));
		await(() -> {
			for (String line : ContentServer.uploadedLines()) {
				// The uploaded line must name the event after ACT: and end with the extra text and
				// the closing bracket.
				if (line.contains("ACT:EMOJI_SHARE|") && line.endsWith("|id:42>")) return true;
			}
			return false;
		});
	}

	@Test
	public void failedRequestReportsFailure() throws Exception {
		// Every request fails from here on; tearDown turns this back off.
		ContentServer.setFailing(true);
		final String url = ContentServer.PIC_PREFIX + "1001.gif";
		final List<String> events = new ArrayList<String>();
		HttpListener listener = new HttpListener() {
			public void onStatus(HttpClient c, int status, ResponseData r) {
				events.add("status " + status);
			}
			public void onData(HttpClient c, int total, int current, byte[] buffer, int len) {
				events.add("data");
			}
			public void onSuccess(HttpClient c, ResponseData r) {
				events.add("success");
			}
			public void onFailure(HttpClient c, ResponseData r) {
				// Records the URL from ResponseData, so await can match this request's failure.
				events.add("failure " + r.url);
			}
		};

		assertTrue(new HttpClient().asyncGet(url, listener));
		await(() -> events.contains("failure " + url));
		assertFalse(events.contains("success"));
		// The 500 status still reaches onStatus, and onSuccess never runs.
		assertTrue(events.contains("status 500"));
	}
}
