/*
 * Forwards list scroll-state changes to its ListImageLoader, which pauses or resumes loading;
 * per-item scroll positions are ignored.
 */
package com.zenbedor.base.image;

import android.widget.AbsListView;

class ScrollStateListener implements  AbsListView.OnScrollListener {
	final ListImageLoader loader;

	ScrollStateListener(ListImageLoader loader) {
		this.loader = loader;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		loader.handleScrollState(scrollState);
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
