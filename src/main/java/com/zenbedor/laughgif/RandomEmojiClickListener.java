/*
 * Click handler for the header's random button, set in MainTabsController.setupTabs; it pushes an
 * EmojiListFragment with no category.
 */
package com.zenbedor.laughgif;

import android.view.View;

import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.ui.base.FragmentManagerHelper;
import com.zenbedor.ui.emojilibrary.EmojiListFragment;

class RandomEmojiClickListener implements View.OnClickListener {

    final MainTabsController owner;

    RandomEmojiClickListener(MainTabsController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The cast picks the CategoryInfo overload of newInstance for the null argument.
        EmojiListFragment elf = EmojiListFragment.newInstance((CategoryInfo) null);
        FragmentManagerHelper.getInstance().addFragment(elf, "EmojiListFragment");
    }
}
