/*
 * WaterfallController whose list shows categories through TopCategoryAdapter, which replaces the
 * adapter set by the parent's bindView.
 */
package com.zenbedor.ui.waterfall;

import android.view.View;

public class TopCategoryController extends WaterfallController {

	@Override
	public void bindView(View root) {
		super.bindView(root);
		adapter = new TopCategoryAdapter(root.getContext());
		this.listView.setAdapter(this.adapter);
	}
}
