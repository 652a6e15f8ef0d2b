/*
 * Adds EmojiLibraryFragment to a bare FragmentActivity, waits for ContentServer's three L1
 * categories in its grid, and checks that refresh reloads them without adding a second copy.
 */
package com.zenbedor.ui.emojilibrary;

import static com.zenbedor.laughgif.MainActivityTest.await;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.laughgif.R;
import com.zenbedor.stub.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmojiLibraryFragmentTest {

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	@Test
	public void refreshReloadsTheCategoryGridWithoutDuplicates() throws Exception {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FrameLayout container = new FrameLayout(activity);
		container.setId(R.id.main_frame);
		activity.setContentView(container);
		EmojiLibraryFragment fragment = new EmojiLibraryFragment();
		activity.getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		GridView grid = (GridView) fragment.getView().findViewById(R.id.top_category_list);

		// Waiting for at least three and then asserting exactly three would also catch a first
		// load that added entries twice.
		await(() -> grid.getAdapter().getCount() >= 3);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Faces", ((CategoryInfo) grid.getAdapter().getItem(0)).name);

		// refresh gives no callback to wait on, so the loop idles 75 times at 20 ms each, about
		// 1.5 s, for the reload to finish. The count must still be 3, not 6.
		fragment.refresh();
		for (int i = 0; i < 75; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertEquals(3, grid.getAdapter().getCount());
	}
}
