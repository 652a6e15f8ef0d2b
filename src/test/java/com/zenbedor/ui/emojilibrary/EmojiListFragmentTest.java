/*
 * Tests EmojiListFragment, reached by tapping a tile on tab 1 of the library tab. It checks the
 * fragment's title and first page of emojis, downloading the whole pack after confirming a dialog,
 * and cancelling that dialog. openHotPack does the navigation and waits until the page exists and
 * has items. page and emojis look up the fragment and its unwrapped adapter afresh on each call,
 * so they always read the instance the manager currently holds.
 */
package com.zenbedor.ui.emojilibrary;

import com.zenbedor.laughgif.MainActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenbedor.laughgif.MainActivityTest.await;
import static com.zenbedor.laughgif.MainActivityTest.idle;

import android.app.Dialog;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EmojiListFragmentTest {

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	/** Taps a tile of the hottest page (1: the pack "Smiles", id 101; 2: "Cats", id 201) and waits for its emojis. */
	static EmojiListFragment openHotPack(final MainActivity activity, int position) throws Exception {
		IndicatorFragment tab = LibraryTabTest.libraryTab(activity);
		tab.selectTab(1, false);
		// The tab must be selected before its fragment's view and list are read.
		final ListView tiles = (ListView) tab.getTab(1).fragment.getView().findViewById(R.id.waterfall_list);
		// Position 0 is not a pack, so the wait asks for more than two rows before position 1 or 2
		// is tapped.
		await(() -> tiles.getAdapter().getCount() > 2);
		tiles.performItemClick(null, position, 0);
		// page(activity) is null until the tap's transaction has run, so it is checked before
		// emojis reads its view.
		await(() -> page(activity) != null && emojis(page(activity)).getCount() > 0);
		return page(activity);
	}

	static EmojiListFragment page(MainActivity activity) {
		return (EmojiListFragment) activity.getSupportFragmentManager().findFragmentByTag(EmojiListFragment.TAG);
	}

	static ListAdapter emojis(EmojiListFragment page) {
		ListView list = (ListView) page.getView().findViewById(R.id.waterfall_list);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void openingACategoryListsItsEmojis() throws Exception {
		EmojiListFragment page = openHotPack(MainActivityTest.launch(null), 1);
		assertEquals("Smiles", ((TextView) page.getView().findViewById(R.id.headtitle)).getText().toString());
		// The first page of the stand-in's five emojis of the pack.
		ListAdapter emojis = emojis(page);
		// Only the first PAGE_SIZE of the pack's five emojis are listed, and index 3 falls within
		// that first page.
		assertEquals(ContentServer.PAGE_SIZE, emojis.getCount());
		assertEquals("Big grin", ((EmojiInfo) emojis.getItem(0)).title);
		assertEquals("Thumbs up", ((EmojiInfo) emojis.getItem(3)).title);
	}

	// Waits for download/task/EmojiManagerImpl.enqueueCategory to take the pack's cover from
	// catInfo.thumbPath (where ContentParser puts "l"): with catInfo.path (never set) the finished
	// download stops on a null url in DownloadFinishTask and the pack never reaches the store.
	@Test
	public void confirmingTheDownloadPutsEveryEmojiOfThePackOnDiskAndThePackInTheStore() throws Exception {
		EmojiListFragment page = openHotPack(MainActivityTest.launch(null), 1);
		final TextView button = (TextView) page.getView().findViewById(R.id.download_whole_album);
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The confirm dialog's message must name the pack. button3 confirms here, while the cancel
		// test uses button1.
		assertTrue(((TextView) dialog.findViewById(R.id.kuwo_alert_dialog_content_message)).getText().toString().contains("Smiles"));
		dialog.findViewById(R.id.kuwo_alert_dialog_button3).performClick();
		// The pack shows up in the store under its id, 101, after the download, so waiting on it
		// covers the download.
		await(() -> LocalDataStore.getStore().getList("101") != null);

		EmojiPack pack = LocalDataStore.getStore().getList("101");
		assertNotNull(pack);
		// All five emojis of the pack are stored, not only the first page shown, and each path
		// must be an existing file.
		assertEquals(5, pack.size());
		for (int i = 0; i < pack.size(); i++) {
			assertTrue(new File(pack.getItem(i).path).isFile());
		}
		// The button's text changes separately from the store, so it gets its own wait before the
		// fixed text is asserted.
		await(() -> "下载完成".equals(button.getText().toString()));
		assertEquals("下载完成", button.getText().toString());
	}

	@Test
	public void cancellingTheDialogDownloadsNothing() throws Exception {
		EmojiListFragment page = openHotPack(MainActivityTest.launch(null), 2);
		page.getView().findViewById(R.id.download_whole_album).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.kuwo_alert_dialog_button1).performClick();
		// Idling the main looper lets the dismissal run before isShowing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// Pack 201 must be neither queued in the service nor present in the store.
		assertNull(LocalDataStore.getService().findQueuedList("201"));
		assertNull(LocalDataStore.getStore().getList("201"));
	}
}
