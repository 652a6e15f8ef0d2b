package com.zenbedor.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenbedor.laughgif.MainActivityTest.await;
import static com.zenbedor.laughgif.MainActivityTest.idle;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.emoji.search.SearchHistory;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.MainActivityTest;
import com.zenbedor.laughgif.R;
import com.zenbedor.stub.ContentServer;

import me.maxwin.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void setUp() throws Exception {
		// Search results and images come from this server; tearDown stops it even after a failure.
		ContentServer.start();
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	@Test
	public void searchListsMatchesKeepsHistoryAndEmptyKeyListsNothing() throws Exception {
		MainActivity activity = MainActivityTest.launch(null);
		((TabHost) activity.findViewById(R.id.myTabHost)).setCurrentTab(2);
		idle();
		SearchFragment tab = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchFragment");
		// One tap on the search bar (down, then up) opens one search page; one return closes it.
		FragmentManager fragments = activity.getSupportFragmentManager();
		// Back-stack counts are checked relative to whatever the launch left on the stack.
		int pages = fragments.getBackStackEntryCount();
		View searchBar = tab.getView().findViewById(R.id.searchbar);
		searchBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		searchBar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
		// Exactly one page is pushed, so a duplicate open from the up event would fail here.
		assertEquals(pages + 1, fragments.getBackStackEntryCount());
		fragments.findFragmentByTag(SearchResultFragment.TAG).getView().findViewById(R.id.returnbtn).performClick();
		idle();
		assertEquals(pages, fragments.getBackStackEntryCount());

		// The fourth hot word ("work") opens the search page and searches it.
		tab.onItemClick(null, 3);
		idle();
		final SearchResultFragment page = (SearchResultFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(SearchResultFragment.TAG);
		EditText bar = (EditText) page.getView().findViewById(R.id.searchbar);
		assertEquals("work", bar.getText().toString());

		// A typed key through the search button: only the stand-in's matches are listed.
		bar.setText("dog");
		page.getView().findViewById(R.id.search_bar_btn_search).performClick();
		final XListView list = (XListView) page.getView().findViewById(R.id.waterfall_list);
		// The search answers asynchronously, so poll until the first result has arrived.
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Results start at position 1.
				return list.getItemAt(1) != null && ((EmojiInfo) list.getItemAt(1)).title.equals("Dog smile");
			}
		});
		assertEquals("Zoomies", ((EmojiInfo) list.getItemAt(2)).title);
		// Nothing after the second result: the search lists only the two matches.
		assertNull(list.getItemAt(3));
		// History is newest first: "dog" comes before the earlier "work".
		assertEquals("dog", SearchHistory.getInstance().getHistory().get(0));

		// A tap on Zoomies, then back on the shown Dog smile: Zoomies' late download shows no failure.
		final View state = page.getView().findViewById(R.id.download_pic_state);
		// Wait until the panel is hidden, so a later GONE shows that the late download did not
		// bring it back.
		await(() -> state.getVisibility() == View.GONE);
		// Zoomies is clicked and then Dog smile straight away, so Zoomies' download finishes after
		// the panel has moved on.
		list.performItemClick(null, 2, 0);
		list.performItemClick(null, 1, 0);
		// A second waiter on Zoomies' download is told after the panel.
		final boolean[] done = {false};
		ImageDownloader.load(((EmojiInfo) list.getItemAt(2)).url, (ok, url, path, v, b) -> done[0] = true, null, false, null);
		await(() -> done[0]);
		// The late result for Zoomies has been delivered by now, and the panel still shows no
		// failure.
		assertEquals(View.GONE, state.getVisibility());

		// Enter in the search bar (down, then up) searches once.
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// A new search replaces page.presenter. Keeping the same instance across the up event
		// proves Enter searched only once.
		Object searched = page.presenter;
		bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertSame(searched, page.presenter);

		// The clear button empties the field; an empty key does not search.
		page.getView().findViewById(R.id.search_bar_btn_clear).performClick();
		assertEquals("", bar.getText().toString());
		Object shown = page.presenter;
		page.getView().findViewById(R.id.search_bar_btn_search).performClick();
		// An empty key replaces no presenter and adds no history entry: the history is still "dog"
		// and "work".
		assertSame(shown, page.presenter);
		assertEquals(2, SearchHistory.getInstance().getHistory().size());

		// Return closes the page; a new one lists the history and its clear entry empties it.
		page.getView().findViewById(R.id.returnbtn).performClick();
		idle();
		// A null key opens the page on the history list rather than on results.
		SearchResultFragment again = SearchResultFragment.newInstance(null);
		com.zenbedor.ui.base.FragmentManagerHelper.getInstance().showFragment(again, SearchResultFragment.TAG);
		idle();
		// The clear entry is always last, after the keys, newest first.
		assertEquals("[dog, work, 清除历史记录]", again.historyList.toString());
		// Clicking the clear entry empties the stored history and the visible tip list, and hides
		// the context layout.
		again.onItemClick(null, again.historyList.size() - 1);
		assertTrue(SearchHistory.getInstance().getHistory().isEmpty());
		assertEquals(0, again.tipList.getChildCount());
		assertEquals(View.INVISIBLE, again.getView().findViewById(R.id.layout_context).getVisibility());
	}


}
