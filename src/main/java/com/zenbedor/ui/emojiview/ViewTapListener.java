/*
 * Closes the emoji viewer when a page's view is tapped, delegating to the adapter's closeViewer
 * just as PhotoTapListener does.
 */
package com.zenbedor.ui.emojiview;

import android.view.View;

class ViewTapListener implements PhotoAttacher.ViewTapCallback
{
    final EmojiViewFragment.EmojiPagerAdapter adapter;

    ViewTapListener(EmojiViewFragment.EmojiPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        adapter.closeViewer();
    }
}
