/*
 * Closes the emoji viewer when the photo inside a page is tapped, by calling closeViewer on the
 * adapter that created the page.
 */
package com.zenbedor.ui.emojiview;

import android.view.View;

class PhotoTapListener implements PhotoAttacher.PhotoTapCallback
{
    final EmojiViewFragment.EmojiPagerAdapter adapter;
    PhotoTapListener(EmojiViewFragment.EmojiPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onPhotoTap(View view, float x, float y)
    {
        adapter.closeViewer();
    }
}
