/*
 * Handles taps on a category row. It reads the row's position tag and stores it as the adapter's
 * selection. It reports the category name only when the index is in range, then redraws and passes
 * the index on.
 */
package com.zenbedor.ui.yantext;

import android.view.View;

import com.zenbedor.analytics.EventReporter;

class CategoryClickListener implements View.OnClickListener{
	final CategoryAdapter adapter;
	
	CategoryClickListener(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			// Taps do nothing at all while no selection listener is registered.
			if (adapter.listener != null) {
				Integer pos = (Integer) v.getTag();
				adapter.selectedPosition = pos;
				if (adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.categories.size()) {
					// 统计颜文字分类点击
					EventReporter.reportYanTextClick(true, adapter.categories.get(adapter.selectedPosition).name);
				}
				// Redrawing moves the red highlight to the newly selected row.
				adapter.notifyDataSetChanged();
				adapter.listener.onCatSelected(adapter.selectedPosition);
			}
		}
	}

}
