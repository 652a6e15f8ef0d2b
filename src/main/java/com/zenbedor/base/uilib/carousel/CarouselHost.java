package com.zenbedor.base.uilib.carousel;

import android.support.v4.view.ViewPager;

/**
 * The pager an AutoPlayer turns: its pages, the current one and when it was last refreshed.
 */
public interface CarouselHost {
	long getRefreshTime();

	int getCurrentIndex();

	int getTotalCount();

	ViewPager getViewPager();
}
