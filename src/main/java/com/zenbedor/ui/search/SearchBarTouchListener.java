package com.zenbedor.ui.search;

import android.view.MotionEvent;
import android.view.View;

import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.FragmentManagerHelper;

/**
 * 点击搜索框进行搜索
 * 
 */
class SearchBarTouchListener implements View.OnTouchListener {
	final SearchFragment fragment;

	SearchBarTouchListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A tap on the search bar opens one search page with no keyword, when the finger lifts.
		// Returning true consumes the events of the tap.
		if (v != null && v.getId() == R.id.searchbar) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				SearchResultFragment page = SearchResultFragment.newInstance(null);
				FragmentManagerHelper.getInstance().showFragment(page, SearchResultFragment.TAG);
			}
			return true;
		}
		return false;
	}
}
