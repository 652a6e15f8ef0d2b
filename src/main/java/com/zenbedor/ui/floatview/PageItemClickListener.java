package com.zenbedor.ui.floatview;

import android.widget.AdapterView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.analytics.EmojiShare;

/**
 * Tapping a grid item shares the emoji stored in the cell's tag, tagged with the "float_restore"
 * source.
 */
class PageItemClickListener implements AdapterView.OnItemClickListener {
    final CategoryPageAdapter page;

    PageItemClickListener(CategoryPageAdapter page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // While the preview is open (also on the release ending the long press) a tap only closes
        // it; cells without an emoji tag share nothing.
        if (FloatGifPanel.getInstance().isVisible()) {
            FloatGifPanel.getInstance().hide();
        } else if (view.getTag() != null) {
            EmojiInfo info = (EmojiInfo) view.getTag();
            EmojiShare.getInstance().shareToFloatPlatform(page.activity, info, "float_restore");
        }
    }
}
