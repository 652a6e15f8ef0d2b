/*
 * Long-pressing a tagged emoji cell turns off the "float_show_tilte_tip" setting and opens
 * FloatGifPanel on that emoji and cell position.
 */
package com.zenbedor.ui.floatview;

import android.support.v4.view.PagerAdapter;
import android.widget.AdapterView;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.config2.PrefsStore;

 class PageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PagerAdapter page;

    PageItemLongClickListener(PagerAdapter page) {
        this.page = page;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        if (view.getTag() != null) {
            PrefsStore.setBoolean("appconfig", "float_show_tilte_tip", false,
                    false);
            EmojiInfo info = (EmojiInfo) view.getTag();
            FloatGifPanel.getInstance().show(info, position);
        }
        // Returns false, so the grid treats the long press as unhandled.
        return false;
    }
}
