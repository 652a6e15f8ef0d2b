/*
 * One end-to-end test of what can be done with an emoji previewed on a search result page. It
 * collects the emoji into ID_RESTORE, shares it from two share buttons, and adds text to it. It
 * then collects and sends the picture with text, and shows the ID_RECENT page. The steps run in
 * order on the same SearchResultFragment and editor, and later steps read state left by earlier
 * ones: the favourites list, the plain emoji's file bytes, and the recent list that the sends
 * fill.
 */
package com.zenbedor.ui.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zenbedor.laughgif.MainActivityTest.await;
import static com.zenbedor.laughgif.MainActivityTest.idle;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.file.StoragePaths;
import com.zenbedor.emoji.list.EmojiPack;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.MainActivityTest;
import com.zenbedor.laughgif.R;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.stub.ContentServer;
import com.zenbedor.ui.base.FragmentManagerHelper;
import com.zenbedor.ui.restore.RestoreFragment;
import com.zenbedor.ui.search.SearchResultFragment;

import me.maxwin.view.XListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EmojiActionsTest {

	@Before
	public void setUp() throws Exception {
		ContentServer.start();
	}

	@After
	public void tearDown() {
		ContentServer.stop();
	}

	@Test
	public void previewedEmojiIsCollectedSharedToWeChatAndGetsText() throws Exception {
		MainActivity activity = MainActivityTest.launch(null);
		SearchResultFragment search = SearchResultFragment.newInstance("wink");
		FragmentManagerHelper.getInstance().showFragment(search, SearchResultFragment.TAG);
		idle();
		final View root = search.getView();
		// The wait covers both the download indicator going away and LocalDataStore being
		// initialized, because collect writes into the store.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return root.findViewById(R.id.download_pic_state).getVisibility() == View.GONE
						&& LocalDataStore.getStore().isInitialized();
			}
		});

		// Collect: the previewed emoji lands in the favourites and the button says so.
		TextView collect = (TextView) root.findViewById(R.id.collect_btn);
		collect.performClick();
		assertEquals("取消收藏", collect.getText().toString());
		EmojiPack favourites = LocalDataStore.getStore().getList("ID_RESTORE");
		// The newly collected emoji is the last item of ID_RESTORE, so the last index reads it
		// back.
		EmojiInfo plain = favourites.getItem(favourites.size() - 1);
		assertEquals("Wink", plain.title);
		// The plain file's bytes are kept so that the end of the add-text step can show this file
		// was left untouched.
		byte[] plainBytes = Files.readAllBytes(new File(plain.path).toPath());

		// Share: QQ is missing and is told; WeChat gets the emoji's file.
		root.findViewById(R.id.qq_share).performClick();
		idle();
		// With no package for qq_share installed in the shadow package manager, no activity
		// starts, and a toast gives the fixed message.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Registering a package with this name is enough for weixin_share to send. The sent intent
		// must be ACTION_SEND aimed at that package, with an EXTRA_STREAM file that exists.
		shadowOf(activity.getPackageManager()).installPackage(weixin);
		root.findViewById(R.id.weixin_share).performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(stream.getPath()).exists());

		// Add text: tap places a tag, its text is typed, collect renders a JPG and collects it.
		root.findViewById(R.id.add_text_emoji_btn).performClick();
		idle();
		View editor = activity.getSupportFragmentManager().findFragmentByTag("AddTextProFragment").getView();
		View preview = editor.findViewById(R.id.add_text_preview);
		// The preview must already be laid out, because the touch below is at (5, 5) inside it and
		// the rendered JPG is compared to its size.
		assertTrue(preview.getWidth() > 0);
		long now = SystemClock.uptimeMillis();
		// Down and up at the same time and point make a tap, which is what places the text tag
		// before its label is typed.
		preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		((EditText) editor.findViewById(R.id.etPictureTagLabel)).setText("hi");
		idle();
		int before = favourites.size();
		editor.findViewById(R.id.collect_btn).performClick();
		// Collect in the editor adds exactly one entry to the same favourites list and registers
		// it with the LocalDataStore service.
		assertEquals(before + 1, favourites.size());
		EmojiInfo withText = favourites.getItem(favourites.size() - 1);
		assertTrue(LocalDataStore.getService().containsEmoji(withText));
		// The folder from StoragePaths.getPath(6) must hold exactly one JPG, the rendered picture,
		// which must decode to a bitmap.
		File[] jpgs = new File(StoragePaths.getPath(6)).listFiles((d, n) -> n.endsWith(".jpg"));
		assertEquals(1, jpgs.length);
		Bitmap rendered = BitmapFactory.decodeFile(jpgs[0].getPath());
		assertNotNull(rendered);
		// The JPG is the picture as the preview shows it (sized to the picture), with the tag on it.
		assertEquals(preview.getWidth(), rendered.getWidth());
		assertEquals(preview.getHeight(), rendered.getHeight());
		assertTrue(preview.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
		// The plain favourite of the same emoji keeps its own, unchanged file.
		assertNotEquals(plain.path, withText.path);
		assertArrayEquals(plainBytes, Files.readAllBytes(new File(plain.path).toPath()));

		// Send the picture with text too: both sent emojis are in the recent list, oldest first,
		// and its page shows the newest first.
		editor.findViewById(R.id.send_btn).performClick();
		EmojiPack recent = LocalDataStore.getStore().getList("ID_RECENT");
		// The weixin share and the editor's send make two entries. Wink, sent first, is at index
		// 0.
		assertEquals(2, recent.size());
		assertEquals("Wink", recent.getItem(0).title);
		RestoreFragment recentPage = RestoreFragment.newInstance("ID_RECENT");
		FragmentManagerHelper.getInstance().showFragment(recentPage, RestoreFragment.TAG);
		idle();
		XListView shown = (XListView) recentPage.getView().findViewById(R.id.waterfall_list);
		// The page reverses the store's order: getItemAt(1) is the newest entry and getItemAt(2)
		// the oldest.
		assertEquals(recent.getItem(1), shown.getItemAt(1));
		assertEquals(recent.getItem(0), shown.getItemAt(2));
	}


}
