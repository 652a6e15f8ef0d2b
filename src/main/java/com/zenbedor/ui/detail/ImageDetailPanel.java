/*
 * Shows one EmojiInfo at a time in a bound view that also carries its title and an add-text
 * button. onItemSelected or onItemLoaded makes an item current, shows the loading text, sets the
 * collect label, title and add-text tint. It then either draws the local file at once or downloads
 * it by url. ImageDetailLoadListener finishes a download by storing the path on the item and
 * calling loadItem, but only while that item is still current. loadItem hides the loading text,
 * plays a GIF or draws a bitmap, and reports the selection. ImagePanelClickListener reads
 * currentItem and sourceTag from here.
 */
package com.zenbedor.ui.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenbedor.analytics.EventReporter;
import com.zenbedor.base.cache3.ImageDownloader;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.image.BitmapUtil;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.file.FileUtils;
import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.ui.base.FragmentManagerHelper;
import com.zenbedor.ui.gif.GifView;

import java.util.ArrayList;
import java.util.List;

public class ImageDetailPanel implements ItemCallback {

	View rootView;
	EmojiInfo currentItem;
	String sourceTag;
	List<EmojiInfo> items = new ArrayList<EmojiInfo>();
	private final String downloadFailedText = "下载失败";
	private final String loadingText = "努力加载中...";

	@Override
	public void onItemSelected(EmojiInfo item) {
		if (item == null) {
			currentItem = null;
			((GifView) rootView.findViewById(R.id.gif_view)).setOtherImage(FragmentManagerHelper.getInstance().getEmptyImage());
		}
		else {
			// An item equal to the current one is ignored, so a repeated callback does not restart
			// the download, the animation or the title update.
			if (!item.equals(currentItem)) {
				currentItem = item;
				setLoadingState(true, loadingText);
				TextView collectBtn = ((TextView) rootView.findViewById(R.id.collect_btn));

				// 设置标签状态
				if (MainActivity.getInstance() != null) {
					// The label offers to collect when the store lacks the item and to uncollect
					// when it holds it; ImagePanelClickListener keeps it in step after each
					// toggle.
					if (!LocalDataStore.getService().containsEmoji(currentItem)) {
						collectBtn.setText("收藏");
					}
					else {
						collectBtn.setText("取消收藏");
					}
				}

				((TextView) rootView.findViewById(R.id.emoji_name)).setText(item.title);
				TextView add_text_view = (TextView) rootView.findViewById(R.id.add_text_emoji_btn);
				// The add-text button is tinted as disabled for GIFs, in line with the click
				// listener, which refuses to edit them.
				if (currentItem.isGif()) {
					add_text_view.setTextColor(App.getInstance().getResources().getColor(R.color.btn_text_disable));
				}
				else {
					add_text_view.setTextColor(App.getInstance().getResources().getColor(R.color.btn_text));
				}

				GifView gifView = (GifView) rootView.findViewById(R.id.gif_view);
				// A file already on disk, for example a path stored by an earlier download, skips
				// the network; otherwise the image is fetched by url.
				if (FileUtils.fileExists(currentItem.path)) {
					loadItem(gifView, currentItem);
				}
				else {
					// gifView is passed along so the listener can cast it back from v and draw
					// into it.
					ImageDownloader.load(currentItem.url, loadListener, gifView, false, null);
				}
			}
		}
	}

	/**
	 * Must run before onItemSelected, setLoadingState or release, which all read rootView.
	 */
	public void bind(View rootView, String sourceTag) {
		this.rootView = rootView;
		this.sourceTag = sourceTag;
		// All five buttons share one listener, which tells them apart by view id.
		rootView.findViewById(R.id.collect_btn).setOnClickListener(clickListener);
		rootView.findViewById(R.id.add_text_emoji_btn).setOnClickListener(clickListener);
		rootView.findViewById(R.id.weixin_share).setOnClickListener(clickListener);
		rootView.findViewById(R.id.qq_share).setOnClickListener(clickListener);
		rootView.findViewById(R.id.more_share).setOnClickListener(clickListener);
	}

	public void release() {
		try {
			GifView gifView = (GifView) rootView.findViewById(R.id.gif_view);
			gifView.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public OnClickListener clickListener = new ImagePanelClickListener(this);

	/**
	 * Callers must pass an item whose path names an existing file, as the two Checks calls state;
	 * the if below still guards the drawing should the file be gone.
	 */
	void loadItem(GifView gifView, EmojiInfo item) {
		// 显示图像
		Checks.assertTrue(item.path != null, "item path is null");
		Checks.assertTrue(FileUtils.fileExists(item.path), item.path + " file not exists");
		// The loading text is hidden before drawing, so it also disappears when a bitmap fails to
		// decode.
		setLoadingState(false, null);
		if (FileUtils.fileExists(item.path)) {
			// GIFs go to the view as a path and are started; other formats are decoded to a Bitmap
			// first, and a null result leaves the previous image on screen.
			if (item.isGif()) {
				gifView.setGifImage(item.path);
				gifView.play();
			}
			else {
				Bitmap b = BitmapUtil.loadBitmap(item.path, false);
				if (b != null) {
					gifView.setOtherImage(b);
				}
			}
			// The selection is reported only once a file was found, so an item whose download
			// fails is never reported.
			EventReporter.reportEmojiSelect(item, sourceTag);
		}
	}

	/**
	 * One listener serves every download of this panel; because it compares each url with
	 * currentItem, results for replaced items are dropped.
	 */
	ImageDownloader.DownloadListener loadListener = new ImageDetailLoadListener(this);

	/**
	 * visible true shows the status view and, if text is non-null, replaces its text; visible
	 * false hides it but keeps the old text. Without a download_pic_state view in the layout this
	 * does nothing.
	 */
	void setLoadingState(boolean visible, String text) {
		TextView text_loading = ((TextView) rootView.findViewById(R.id.download_pic_state));
		if (text_loading != null) {
			text_loading.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (text != null && visible) {
				text_loading.setText(text);
			}
		}
	}

	/**
	 * A loaded item is shown like a selected one, so null clears the view.
	 */
	@Override
	public void onItemLoaded(EmojiInfo item) {
		onItemSelected(item);
	}
}
