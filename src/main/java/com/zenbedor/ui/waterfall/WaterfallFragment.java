package com.zenbedor.ui.waterfall;

import android.view.View;

public class WaterfallFragment extends WaterfallController {

	@Override
	public void bindView(View bindView) {
		super.bindView(bindView);
		// The adapter is replaced after super.bindView so the list shows the top-row layout.
		adapter = new TopCategoryAdapter(bindView.getContext());
		this.listView.setAdapter(this.adapter);
	}
}
