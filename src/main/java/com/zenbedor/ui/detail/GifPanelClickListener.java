/*
 * Handles the detail panel's buttons, reading currentItem and sourceTag from the panel and
 * branching on the clicked view's id. Collect toggles the item in LocalDataStore and relabels the
 * button. The share buttons pass the item to EmojiShare with a platform. Add-text opens an editor
 * for non-GIF items only, and close hides the top panel.
 */
package com.zenbedor.ui.detail;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zenbedor.analytics.SharePlatform;
import com.zenbedor.analytics.EmojiShare;
import com.zenbedor.analytics.EventReporter;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;
import com.zenbedor.resource.LocalDataStore;
import com.zenbedor.ui.addtextpro.AddTextProFragment;
import com.zenbedor.ui.base.FragmentManagerHelper;

class GifPanelClickListener implements OnClickListener {
	GifDetailPanel panel;

	GifPanelClickListener(GifDetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// With no item shown, every button does nothing, close included.
		if (panel.currentItem == null) {
			return;
		}

		switch (v.getId()) {
			case R.id.collect_btn:
				TextView tv = (TextView) v;
				boolean collected = LocalDataStore.getService().containsEmoji(panel.currentItem);
				if (!collected) {
					if (LocalDataStore.getService().importEmoji(panel.currentItem, panel.sourceTag) != null) {
						ToastUtil.showShort("表情已收藏\r\n图片已保存(手机相册->表情豆豆)");
					}
				}
				else {
					boolean ret = LocalDataStore.getService().removeEmoji("ID_RESTORE", panel.currentItem);
					if (ret) {
						ToastUtil.showShort("表情取消收藏");
					}
				}
				// The label comes from a fresh lookup rather than from the branch taken, so a
				// failed import or remove leaves it matching the store.
				collected = LocalDataStore.getService().containsEmoji(panel.currentItem);
				if (!collected) {
					tv.setText("收藏");
				}
				else {
					tv.setText("取消收藏");
				}
				break;
			// send_btn and more_share both share to all platforms.
			case R.id.send_btn:
				EmojiShare.getInstance().shareEmoji(MainActivity.getInstance(), SharePlatform.SP_ALL, panel.currentItem, panel.sourceTag);
				break;
			case R.id.weixin_share:
				EmojiShare.getInstance().shareEmoji(MainActivity.getInstance(), SharePlatform.SP_WEIXIN, panel.currentItem, panel.sourceTag);
				break;
			case R.id.qq_share:
				EmojiShare.getInstance().shareEmoji(MainActivity.getInstance(), SharePlatform.SP_QQ, panel.currentItem, panel.sourceTag);
				break;
			case R.id.more_share:
				EmojiShare.getInstance().shareEmoji(MainActivity.getInstance(), SharePlatform.SP_ALL, panel.currentItem, panel.sourceTag);
				break;
			case R.id.add_text_emoji_btn:
				if (panel.currentItem != null) {
					// The click is reported before the GIF check, so refused GIF clicks are
					// counted too.
					EventReporter.reportAddTextClick(panel.currentItem.isGif());
					if (panel.currentItem.isGif()) {
						ToastUtil.showShort("目前不支持对GIF动图涂鸦");
						return;
					}
					AddTextProFragment addTextFragment = AddTextProFragment.newInstance(panel.currentItem);
					FragmentManagerHelper.getInstance().showFragment(addTextFragment, AddTextProFragment.TAG);
				}
				break;
			case R.id.toppanel_close:
				// topPanel is null until GifDetailPanel.bind has looked it up.
				if (panel.topPanel != null) {
					panel.topPanel.setVisibility(View.GONE);
				}
				break;
		}
	}
}
