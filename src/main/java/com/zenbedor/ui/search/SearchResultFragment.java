/*
 * Search result overlay page: it shows search history as tappable items until a search runs, then
 * hides the history and binds a new ImageDetailPresenter for the keyword to the root view. A
 * search starts from a keyword in the arguments, from the search button or Enter key through
 * helper listeners, or from a tapped history item. Each path ends in doSearch, which reports the
 * search, stores the keyword in history and swaps the views. The presenter is reset when the view
 * is destroyed.
 */
package com.zenbedor.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zenbedor.analytics.EventReporter;
import com.zenbedor.base.file.KeyboardUtils;
import com.zenbedor.base.uilib.BaseImageView;
import com.zenbedor.base.uilib.MultipleTextView;
import com.zenbedor.emoji.search.SearchHistory;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.detail.ImageDetailPresenter;
import com.zenbedor.ui.base.OverlayFragment;

import java.util.List;

/**
 * 搜索结果页
 * 
 * 
 */
public class SearchResultFragment extends OverlayFragment implements
		MultipleTextView.OnItemClickListener {

	public static final String TAG = "SearchOtherFragment";
	String keyword;
	EditText searchBar;
	MultipleTextView tipList;
	List<String> historyList;
	View historyView;
	ImageDetailPresenter presenter;

	View rootView;

	public static final SearchResultFragment newInstance(String key) {
		SearchResultFragment ret = new SearchResultFragment();
		// An empty or null key leaves the arguments unset, which onCreateView reads as no keyword,
		// so it shows the keyboard instead of searching.
		if (!TextUtils.isEmpty(key)) {
			Bundle bundle = new Bundle(1);
			bundle.putString("key", key);
			ret.setArguments(bundle);
		}
		return ret;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		Bundle bundle = getArguments();
		if (null != bundle) {
			keyword = bundle.getString("key");
		}

		View ret = inflater.inflate(R.layout.search_other_fragment, container,
				false);
		rootView = ret;

		ret.findViewById(R.id.search_bar_btn_clear).setOnClickListener(clickListener);
		Button searchBtn = (Button) ret
				.findViewById(R.id.search_bar_btn_search);
		searchBtn.setOnClickListener(clickListener);
		searchBtn.setText(getResources().getString(
				R.string.search_bar_search_btn));
		historyView = ret.findViewById(R.id.search_history);
		tipList = (MultipleTextView) ret.findViewById(R.id.search_tip_list);
		tipList.setOnMultipleTVItemClickListener(this);

		historyList = SearchHistory.getInstance().getHistory();
		// The clear label is appended as the last element, so onItemClick treats the final
		// position as the clear action.
		if (!historyList.isEmpty()) {
			historyList.add("清除历史记录");
		}

		tipList.setTextViews(historyList);
		// The results area stays hidden until doSearch makes it visible.
		ret.findViewById(R.id.layout_context).setVisibility(View.INVISIBLE);

		((BaseImageView) ret.findViewById(R.id.returnbtn))
				.setOnClickListener(new ReturnClickListener(this));
		searchBar = (EditText) ret.findViewById(R.id.searchbar);
		searchBar.setOnKeyListener(new SearchKeyListener(this));
		searchBar.addTextChangedListener(new SearchTextWatcher(this));
		// A keyword from the arguments searches at once with the hotkey refer id.
		if (!TextUtils.isEmpty(keyword)) {
			doSearch(keyword, "hotkey");
			searchBar.setText(keyword);
			KeyboardUtils.hideKeyboard(searchBar);
		}else {
			KeyboardUtils.postShowKeyboard(searchBar);
		}
		return ret;
	}

	View.OnClickListener clickListener = new SearchButtonListener(this);

	@Override
	public void onItemClick(View v, int position) {

		if (position >= 0 && position < historyList.size()) {
			// The last position is the clear label: history is cleared in SearchHistory and in
			// this list, and the tip view is redrawn empty.
			if (position == historyList.size() - 1) {

				SearchHistory.getInstance().clearHistory();
				historyList.clear();
				tipList.setTextViews(historyList);
				tipList.invalidate();

			} else {

				EditText searchBar = (EditText) getView()
						.findViewById(R.id.searchbar);
				searchBar.setText(historyList.get(position));
				doSearch(historyList.get(position), "search");
				searchBar.clearFocus();
				KeyboardUtils.hideKeyboard(searchBar);
			}
		}
	}

	/**
	 * referId goes to both the event report and the presenter. The keyword is added to history
	 * before the presenter is bound to rootView, which onCreateView must have set first.
	 */
	public void doSearch(String key, String referId) {
		EventReporter.reportSearch(key, referId);
		if (null != presenter) {
			presenter = null;
		}
		presenter = new ImageDetailPresenter(referId,
				LoaderFactory.LoaderType.SEARCH, key);
		SearchHistory.getInstance().addHistory(key);
		presenter.bind(rootView);
		historyView.setVisibility(View.INVISIBLE);
		rootView.findViewById(R.id.layout_context).setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		// Reset happens only if a search created a presenter.
		if (null != presenter) {
			presenter.reset();
		}
		super.onDestroyView();
	}

	@Override
	public void closePage() {
		KeyboardUtils.hideKeyboard(searchBar);
		super.closePage();
	}
}
