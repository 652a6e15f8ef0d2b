/*
 * Handles taps on EmojiLibraryFragment's top-category grid. It marks the tapped cell as selected.
 * When the item is a CategoryInfo and the fragment's waterfall still exists, it also reports the
 * click and reloads the waterfall for that category.
 */
package com.zenbedor.ui.emojilibrary;

import android.view.View;
import android.widget.AdapterView;

import com.zenbedor.analytics.EventReporter;
import com.zenbedor.base.config.CategoryInfo;
import com.zenbedor.ui.cache.LoaderFactory;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
	final EmojiLibraryFragment fragment;

	EmojiItemClickListener(EmojiLibraryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bounds check drops taps whose position is outside the adapter's current items. The
		// null check drops taps after onDestroyView(), when emojiAdapter is null.
		if (fragment.emojiAdapter != null && position >= 0 && position < fragment.emojiAdapter.getCount()) {
			if (fragment.emojiAdapter != null) {
				fragment.emojiAdapter.setSelectedPosition(position);
				fragment.emojiAdapter.notifyDataSetChanged();
			}
			Object item = fragment.emojiAdapter.getItem(position);
			if (item != null && item instanceof CategoryInfo) {
				// After onDestroyView() waterfall is null, so a click then only updates the selection.
				if (fragment.waterfall != null) {
					CategoryInfo category = (CategoryInfo) item;
					EventReporter.reportCat1Click(category.url);
					fragment.waterfall.setupLoader(LoaderFactory.LoaderType.CAT_L2, category.name);
				}
			}
		}
	}
}
