/*
 * Handles a click on a view whose tag holds a CategoryInfo: it clears the item's new flag, opens
 * an EmojiListFragment for that category and redraws the adapter. Views without a tag are ignored.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;
import com.zenbedor.ui.base.FragmentManagerHelper;

class EmojiClickListener implements View.OnClickListener {
    final TopCategoryAdapter adapter;
    EmojiClickListener(TopCategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null)
            return ;
        CategoryInfo info = (CategoryInfo)v.getTag();
        if (info != null) {
            info.isNew = false;
            EmojiListFragment fragment = EmojiListFragment.newInstance( info);
            FragmentManagerHelper.getInstance().show(fragment, "EmojiListFragment");
            // Redraws so that the cleared isNew flag takes its new marker off the row.
            adapter.notifyDataSetChanged();
        }
    }
}
