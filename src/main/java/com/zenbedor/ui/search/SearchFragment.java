/*
 * Search home screen: it inflates the layout, hooks a touch listener onto the search bar and shows
 * hot words from a string array resource as tappable items. A tap on hot word n opens a result
 * page for that word through the fragment manager helper. Page start and end are reported to the
 * analytics agent on resume and pause.
 */
package com.zenbedor.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.base.uilib.MultipleTextView;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.BaseFragment;
import com.zenbedor.ui.base.FragmentManagerHelper;

import java.util.Arrays;

/**
 * 
 * 搜索主页
 * 
 */
public class SearchFragment extends BaseFragment implements MultipleTextView.OnItemClickListener {

	public static final String TAG = "SearchFragment";

	private String[] hotWords;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_fragment, container, false);

		// 点击搜索框进行搜索
		view.findViewById(R.id.searchbar).setOnTouchListener(touchListener);

		// 热词展示
		MultipleTextView hotWordTV = (MultipleTextView) view
				.findViewById(R.id.search_hot_words_tv);
		hotWordTV.setOnMultipleTVItemClickListener(this);
		hotWords = getActivity().getResources()
				.getStringArray(R.array.search_hot_words1);
		if (hotWords != null && hotWords.length > 0) {
			hotWordTV.setTextViews(Arrays.asList(hotWords));
		}
		return view;
	}

	@Override
	public void afterResume() {
		super.afterResume();
		com.umeng.analytics.MobclickAgent.onPageStart("SearchFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("SearchFragment");
	}

	/**
	 * As a field initializer this runs at construction, so the listener exists before onCreateView
	 * attaches it.
	 */
	private View.OnTouchListener touchListener = new SearchBarTouchListener(this);

	@Override
	public void onItemClick(View v, int position) {
		// The position is checked against the array, so a tap outside it opens nothing.
		if (hotWords != null && position >= 0 && position < hotWords.length) {
			SearchResultFragment fragment = SearchResultFragment.newInstance(hotWords[position]);
			FragmentManagerHelper.getInstance().showFragment(fragment, SearchResultFragment.TAG);
		}
	}
}
