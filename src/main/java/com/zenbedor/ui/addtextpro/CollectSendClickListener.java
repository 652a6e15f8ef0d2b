/*
 * Handles the collect and send buttons by building the composed image and then either toggling it
 * in the local collection or sharing it. Both paths stop with an error toast if buildResultItem
 * returns null.
 */
package com.zenbedor.ui.addtextpro;

import android.view.View;

import com.zenbedor.analytics.SharePlatform;
import com.zenbedor.analytics.EmojiShare;
import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.uilib.ToastUtil;
import com.zenbedor.laughgif.MainActivity;
import com.zenbedor.laughgif.R;
import com.zenbedor.resource.LocalDataStore;

class CollectSendClickListener implements View.OnClickListener {

	final AddTextProFragment fragment;
	
	CollectSendClickListener(AddTextProFragment aFragment) {
		fragment = aFragment;
	}
	
	@Override
	public void onClick(View v) {
		// Without a source item there is nothing to copy, so both buttons do nothing.
		if (fragment.emojiItem == null) {
			return;
		}

		switch (v.getId()) {
		case R.id.collect_btn:
			EmojiInfo item = fragment.buildResultItem();
			if (item == null) {
				ToastUtil.showShort("图片生成错误：（");
				return;
			}
			
			// Collect acts as a toggle: it imports the item when it is absent and removes it when
			// present, and shows a toast only on success.
			if (!LocalDataStore.getService().containsEmoji(item)) {
				// not collected yet
				if (LocalDataStore.getService().importEmoji(item,
						"add_text") != null) {
					ToastUtil.showShort("收藏成功");
				}
			} else {
				if (LocalDataStore.getService().removeEmoji("ID_RESTORE", item)) {
					ToastUtil.showShort("已取消收藏");
				}
			}
			break;
		case R.id.send_btn:
			item = fragment.buildResultItem();
			if (item == null) {
				ToastUtil.showShort("图片生成错误：（");
				return;
			}
			
			// The share goes to all platforms, is tagged with the same "add_text" source used for
			// imports, and runs against the main activity instance.
			EmojiShare.getInstance().shareEmoji(MainActivity.getInstance(),
					SharePlatform.SP_ALL, item, "add_text");
			break;
		default:
			break;
		}
	}
}
