package com.zenbedor.ui.waterfall;

import android.view.View;

import com.a.a.a.a.d;
import com.zenbedor.base.file.Checks;
import com.zenbedor.base.config.CategoryInfo;

/**
 * Only asserts that the clicked row holds an item; no action follows the click.
 */
class FunnyPicClickListener implements d.c {
    final FunnyPicController controller;
    FunnyPicClickListener(FunnyPicController controller) {
        this.controller = controller;
    }

    @Override
    public void a(d<?> parent, View view, int position, long l) {
        // The position includes the header row; getItemAt maps it to the item.
        CategoryInfo i = (CategoryInfo)controller.listView.getItemAt(position);
        Checks.check(i != null);
    }
}
