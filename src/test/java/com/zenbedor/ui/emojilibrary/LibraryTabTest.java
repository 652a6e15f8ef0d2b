/*
 * Tests the library tab, the IndicatorFragment that MainActivity holds under
 * IndicatorFragment.TAG. It checks the tab's five titles, the category page's grid of L1
 * categories and the pack list a grid tap loads, and the text page copying a tapped entry to the
 * clipboard. libraryTab finds the fragment by tag, and EmojiListFragmentTest reuses it. Tabs are
 * picked by index with selectTab, and their fragments are read through getTab.
 */
package com.zenbedor.ui.emojilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenbedor.laughgif.MainActivityTest.await;
import static com.zenbedor.laughgif.MainActivityTest.idle;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.MainActivityTest;
import com.zenbedor.laughgif.R;
import com.zenbedor.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LibraryTabTest {

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}



	static IndicatorFragment libraryTab(MainActivity activity) {
		return (IndicatorFragment) activity.getSupportFragmentManager().findFragmentByTag(IndicatorFragment.TAG);
	}

	@Test
	public void theFiveTitlesShow() throws Exception {
		ViewGroup indicator = libraryTab(MainActivityTest.launch(null)).getTitleIndicator();
		String[] titles = {"分类", "最热", "最新", "人气榜", "颜文字"};
		// The indicator holds one TextView per title, in tab order, so its child count must equal
		// the five titles exactly.
		assertEquals(titles.length, indicator.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			TextView title = (TextView) indicator.getChildAt(i);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(View.VISIBLE, title.getVisibility());
		}
	}

	@Test
	public void theCategoryPageListsTheL1CategoriesAndTappingOneLoadsItsL2List() throws Exception {
		IndicatorFragment tab = libraryTab(MainActivityTest.launch(null));
		tab.selectTab(EmojiLibraryFragment.TAB_ID, false);
		View page = tab.getTab(EmojiLibraryFragment.TAB_ID).fragment.getView();
		final GridView grid = (GridView) page.findViewById(R.id.top_category_list);
		// packs is the list's adapter as set, header and footer included, unlike the unwrapped
		// adapters elsewhere, so pack positions start at 1.
		final Adapter packs = ((ListView) page.findViewById(R.id.waterfall_list)).getAdapter();
		// The grid and the pack list load separately, so the wait needs both three categories and
		// more than two rows in the list.
		await(() -> grid.getAdapter().getCount() == 3 && packs.getCount() > 2);
		assertEquals("Faces", ((CategoryInfo) grid.getAdapter().getItem(0)).name);
		assertEquals("Animals", ((CategoryInfo) grid.getAdapter().getItem(1)).name);
		assertEquals("Life", ((CategoryInfo) grid.getAdapter().getItem(2)).name);

		// Tapping Animals at grid position 1 reloads the list. The wait checks for Cats at
		// position 1, because the earlier list already had more than two rows.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		await(() -> packs.getCount() > 2 && "Cats".equals(((CategoryInfo) packs.getItem(1)).name));
		// The header and the footer around the two packs of Animals.
		assertEquals(4, packs.getCount());
		assertEquals("Cats", ((CategoryInfo) packs.getItem(1)).name);
		assertEquals("Dogs", ((CategoryInfo) packs.getItem(2)).name);
		// The Cats pack holds three emojis in the stand-in's catalogue.
		View tile = packs.getView(1, null, (ViewGroup) page.findViewById(R.id.waterfall_list));
		assertEquals("表情数:3", ((TextView) tile.findViewById(R.id.category_count)).getText().toString());
	}

	@Test
	public void theTextPageCopiesTheTappedTextToTheClipboard() throws Exception {
		MainActivity activity = MainActivityTest.launch(null);
		IndicatorFragment tab = libraryTab(activity);
		// Tab 4 is the fifth and last title, and the idle lets its list lay out rows before
		// children are read.
		tab.selectTab(4, false);
		shadowOf(Looper.getMainLooper()).idle();
		ListView texts = (ListView) tab.getTab(4).fragment.getView().findViewById(R.id.one_cat_list);
		// The first row's second child is a group whose first child is the text view. The click
		// below goes to that group, and the clipboard's primary clip must then hold the same text.
		TextView tip = (TextView) ((ViewGroup) ((ViewGroup) texts.getChildAt(0)).getChildAt(1)).getChildAt(0);
		assertEquals("(≧▽≦)", tip.getText().toString());

		((View) tip.getParent()).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.hasPrimaryClip());
		assertEquals("(≧▽≦)", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
