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
        // Taps are ignored while the GIF preview panel is open, and so are cells without an emoji
        // tag.
        if (view.getTag() != null && !FloatGifPanel.getInstance().isVisible()) {
            EmojiInfo info = (EmojiInfo) view.getTag();
            EmojiShare.getInstance().shareToFloatPlatform(page.activity, info, "float_restore");
        }
    }
}
