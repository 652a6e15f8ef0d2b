package com.zenbedor.ui.floatview;

import android.widget.AdapterView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.analytics.EmojiShare;

/**
 * Shares the tapped emoji, reporting the source string that was given to the adapter.
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final EmojiPageAdapter pageAdapter;

    EmojiItemClickListener(EmojiPageAdapter pageAdapter) {
        this.pageAdapter = pageAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        // While the preview is open (also on the release ending the long press) a tap only closes
        // it; cells without an emoji tag share nothing.
        if (FloatGifPanel.getInstance().isVisible()) {
            FloatGifPanel.getInstance().hide();
        } else if (view.getTag() != null) {
            EmojiInfo info = (EmojiInfo) view.getTag();
            EmojiShare.getInstance().shareToFloatPlatform(pageAdapter.activity, info, pageAdapter.source);
        }
    }
}
