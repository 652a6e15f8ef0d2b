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
		// A touch on the search bar opens a search page with no keyword. Returning true consumes
		// the event.
		if (v != null && v.getId() == R.id.searchbar) {
			SearchBarHolder searchBar = SearchBarHolder.newInstance(null);
			FragmentManagerHelper.getInstance().showFragment(searchBar, SearchBarHolder.TAG);
			return true;
		}
		return false;
	}
}
