package com.zenbedor.ui.waterfall;

import android.view.View;

import com.a.a.a.a.d;
import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.base.FragmentManagerHelper;

/**
 * Opens the emoji list for a clicked category row in the waterfall list.
 */
class PicItemClickListener implements d.c {
    final WaterfallController controller;
    PicItemClickListener(WaterfallController controller) {
        this.controller = controller;
    }

    @Override
    public void a(d<?> parent, View view, int position, long l) {
        // The position is passed as received, header row included; getItemAt maps it to the item.
        CategoryInfo item = (CategoryInfo)controller.listView.getItemAt(position);
        if (item != null) {
            // Clearing isNew before the redraw removes the new badge from this row.
            item.isNew = false;
            EmojiListFragment fragment = EmojiListFragment.newInstance( item);
            FragmentManagerHelper.getInstance().show(fragment, "EmojiListFragment");
            controller.adapter.notifyDataSetChanged();
        }
    }
}
