/*
 * Runs MainActivity against ContentServer, which is started before each test and stopped after it
 * even when the test fails. The test favourites two pictures, adds pack 101 and waits until the
 * store holds its list. On the second tab it checks the favourites row's count and deletes one
 * favourite in the edit page. It then deletes the pack through its confirm dialog and checks that
 * both its row and its directory are gone.
 */
package com.zenbedor.ui.restore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenbedor.laughgif.MainActivityTest.await;
import static com.zenbedor.laughgif.MainActivityTest.idle;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.MainActivityTest;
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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	@Test
	public void mineTabListsFavouritesDeletesAnEmojiAndAPack() throws Exception {
		MainActivity activity = MainActivityTest.launch(null);
		// The store calls below run only after LocalDataStore reports itself initialized.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return LocalDataStore.getStore().isInitialized();
			}
		});
		collect("8001");
		collect("8002");
		CategoryInfo smiles = new CategoryInfo();
		smiles.id = 101;
		smiles.name = "Smiles";
		smiles.thumbPath = ContentServer.PIC_PREFIX + "1001.gif";
		// The wait below treats a list for id 101 appearing in the store as the pack being in
		// place.
		assertTrue(LocalDataStore.getService().enqueueCategory(smiles));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return LocalDataStore.getStore().getList("101") != null;
			}
		});

		((TabHost) activity.findViewById(R.id.myTabHost)).setCurrentTab(1);
		idle();
		RestoreListFragment tab = (RestoreListFragment) activity.getSupportFragmentManager().findFragmentByTag("RestoreFragment");
		ListView packs = (ListView) tab.getView().findViewById(R.id.emoji_list);
		// The favourites row is found by stepping back from the last row to the item "ID_RESTORE".
		int favourites = tab.adapter.getCount() - 1;
		while (!"ID_RESTORE".equals(tab.adapter.getItem(favourites))) favourites--;
		assertEquals("2表情", count(tab, packs, favourites));
		assertTrue(tab.adapter.getCount() > favourites + 1);

		// Edit mode shows the delete buttons; one delete leaves one favourite.
		packs.performItemClick(null, favourites, 0);
		idle();
		View page = activity.findViewById(R.id.main_frame);
		page.findViewById(R.id.editbtn).performClick();
		idle();
		// delete_btn can exist on several item views, so visible() takes the first one that is
		// itself shown.
		View delete = visible(page.findViewById(R.id.waterfall_list), R.id.delete_btn);
		delete.performClick();
		idle();
		// The favourites are kept in the store under the id "ID_RESTORE".
		assertEquals(1, LocalDataStore.getStore().getList("ID_RESTORE").size());
		// The count is read from a newly built row view, with no old view reused.
		assertEquals("1表情", count(tab, packs, favourites));

		// A pack's delete asks first, then removes its row and its files.
		int pack = tab.adapter.getCount() - 1;
		while (!"101".equals(tab.adapter.getItem(pack))) pack--;
		// Directory of pack 101's files; it is checked to exist here, so the later check shows
		// that the delete removed it.
		File dir = new File(StoragePaths.getPath(18) + "101");
		assertTrue(dir.exists());
		tab.adapter.getView(pack, null, packs).findViewById(R.id.list_delete).performClick();
		// The pack is removed only after this dialog button is pressed, so the row and directory
		// checks follow it.
		ShadowDialog.getLatestDialog().findViewById(R.id.kuwo_alert_dialog_button3).performClick();
		idle();
		for (int i = 0; i < tab.adapter.getCount(); i++) assertFalse("101".equals(tab.adapter.getItem(i)));
		assertFalse(dir.exists());
	}

	/**
	 * Writes a 10x10 PNG into StoragePaths.getPath(6), describes it as an EmojiInfo under the
	 * server's picture URL and imports it with source "detail", failing if the import returns
	 * null.
	 */
	private static void collect(String id) throws Exception {
		File file = new File(StoragePaths.getPath(6), id + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality 100 is ignored.
		Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		EmojiInfo emoji = new EmojiInfo();
		emoji.id = id;
		emoji.url = ContentServer.PIC_PREFIX + id + ".png";
		emoji.title = "Fav " + id;
		emoji.path = file.getPath();
		emoji.setExtension("png");
		assertTrue(LocalDataStore.getService().importEmoji(emoji, "detail") != null);
	}

	private static String count(RestoreListFragment tab, ListView packs, int position) {
		return ((TextView) tab.adapter.getView(position, null, packs).findViewById(R.id.list_num)).getText().toString();
	}

	/**
	 * Depth-first search from root that returns the first view with the id that is itself VISIBLE,
	 * without checking its parents, or null if there is none.
	 */
	private static View visible(View root, int id) {
		if (root.getId() == id && root.getVisibility() == View.VISIBLE) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = visible(((ViewGroup) root).getChildAt(i), id);
				if (found != null) return found;
			}
		}
		return null;
	}


}
