/*
 * Refresh-button handler: shows the grid at once, then reloads categories; onLoaded() later sets
 * the final visibility.
 */
package com.zenbedor.ui.emojilibrary;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
		final EmojiLibraryFragment fragment;

		RefreshClickListener(EmojiLibraryFragment fragment) {
			this.fragment = fragment;
		}

	@Override
	public void onClick(View v) {
		fragment.setEmptyState(true);
		fragment.loadCategories();
	}
}
