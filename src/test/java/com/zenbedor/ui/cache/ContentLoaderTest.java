/*
 * Tests ContentLoader instances built by LoaderFactory against ContentServer, using two callbacks.
 * Body keeps the raw JSON of the last load. EmojiPages parses each page, hands its page info back
 * to the loader, and keeps or extends its emoji list. Loads finish asynchronously, so await idles
 * the main looper until a callback has run an exact number of times. The tests cover the L1
 * category list, paging one pack with refresh then start, a search, and a failing server.
 */
package com.zenbedor.ui.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.stub.ContentServer;
import com.zenbedor.ui.cache.data.ItemResult;
import com.zenbedor.ui.cache.data.TagResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {

	/** Pages the way the list controllers do: parse, hand back the page count, keep or append. */
	static class EmojiPages implements ListLoader.LoadCallback {
		ContentLoader loader;
		final List<String> ids = new ArrayList<String>();
		final List<EmojiInfo> items = new ArrayList<EmojiInfo>();
		/**
		 * Counts onLoaded calls, including failed ones, and await reads it to know when a load has
		 * been delivered.
		 */
		int calls;
		boolean failed;
		boolean more;

		@Override
		public void onLoaded(String json) {
			calls++;
			// An empty or null body is how a failed load reaches the callback, as
			// serverErrorReachesCallbackAsFailure checks. It is recorded, and the lists are left
			// unchanged.
			if (TextUtils.isEmpty(json)) {
				failed = true;
				return;
			}
			ItemResult page = ContentParser.parseTemplates(json);
			// The page info is handed back first, so that isFirstPage and hasMore both answer for
			// the page just parsed.
			loader.setPageInfo(page.pageInfo);
			// A first page replaces the collected items, while later pages fetched by start are
			// appended after them.
			if (loader.isFirstPage()) {
				items.clear();
				ids.clear();
			}
			for (EmojiInfo e : page.items) {
				items.add(e);
				ids.add(e.id);
			}
			more = loader.hasMore();
		}
	}

	static class Body implements ListLoader.LoadCallback {
		String json;
		int calls;

		@Override
		public void onLoaded(String json) {
			this.json = json;
			calls++;
		}
	}

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
	}

	@After
	public void tearDown() {
		ContentServer.setFailing(false);
		ContentServer.stop();
	}

	/** Runs the main looper until the callback has been called n times (at most 10 s). */
	private static void await(ListLoader.LoadCallback cb, int n) throws InterruptedException {
		// The 10 s deadline ends the loop if the count is never reached. The assertEquals then
		// fails instead of the test hanging, and it also fails if there are more calls than n.
		long end = System.currentTimeMillis() + 10000;
		while (calls(cb) < n && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(n, calls(cb));
	}

	private static int calls(ListLoader.LoadCallback cb) {
		// Only Body and EmojiPages are expected here, and any other callback type would fail the
		// cast.
		return cb instanceof Body ? ((Body) cb).calls : ((EmojiPages) cb).calls;
	}

	private static EmojiPages pages(LoaderFactory.LoaderType type, String key) {
		EmojiPages cb = new EmojiPages();
		// The loader is stored on the callback before any load starts, because onLoaded calls
		// setPageInfo, isFirstPage and hasMore on it.
		cb.loader = LoaderFactory.create(type, key, cb);
		return cb;
	}

	@Test
	public void categoryListAndPackPagesLoad() throws Exception {
		Body cats = new Body();
		ContentLoader catLoader = LoaderFactory.create(LoaderFactory.LoaderType.CAT_L1, null, cats);
		assertTrue(catLoader.refresh(false));
		await(cats, 1);
		TagResult tags = ContentParser.parseConfig(cats.json);
		List<String> names = new ArrayList<String>();
		for (CategoryInfo c : tags.items) {
			names.add(c.name);
		}
		assertEquals(Arrays.asList("Faces", "Animals", "Life"), names);
		CategoryInfo animals = tags.items.get(1);
		assertEquals(939, animals.id);
		assertEquals(140, animals.width);
		assertEquals(100, animals.height);
		// The category's thumbnail path is ContentServer.PIC_PREFIX followed by the picture's file
		// name.
		assertEquals(ContentServer.PIC_PREFIX + "1009.gif", animals.thumbPath);

		EmojiPages pack = pages(LoaderFactory.LoaderType.ONE_CAT, "101");
		assertTrue(pack.loader.refresh(false));
		await(pack, 1);
		// Pack 101 has five emojis at four per page, so refresh delivers 1001 to 1004 with more
		// true. Then start appends 1005, and more turns false.
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), pack.ids);
		assertTrue(pack.more);
		EmojiInfo laugh = pack.items.get(2);
		assertEquals(160, laugh.width);
		assertEquals(120, laugh.height);
		assertEquals(880, laugh.popularity);

		assertTrue(pack.loader.start());
		await(pack, 2);
		assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005"), pack.ids);
		assertFalse(pack.more);
	}

	@Test
	public void searchFindsOnlyMatchingEmojis() throws Exception {
		EmojiPages found = pages(LoaderFactory.LoaderType.SEARCH, "happy");
		assertTrue(found.loader.refresh(false));
		await(found, 1);
		// Only four emojis match happy, all on one page, so hasMore is false after the first load.
		assertEquals(Arrays.asList("1001", "1003", "1005", "1012"), found.ids);
		assertFalse(found.more);
	}

	@Test
	public void serverErrorReachesCallbackAsFailure() throws Exception {
		// Failing mode is switched off again in tearDown, so no later test starts against a
		// failing server.
		ContentServer.setFailing(true);
		EmojiPages pack = pages(LoaderFactory.LoaderType.ONE_CAT, "102");
		assertTrue(pack.loader.refresh(false));
		await(pack, 1);
		assertTrue(pack.failed);
		// After the failure the loader no longer reports itself as loading.
		assertFalse(pack.loader.isLoading());
	}
}
