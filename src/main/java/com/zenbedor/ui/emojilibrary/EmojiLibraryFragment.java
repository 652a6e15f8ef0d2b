/*
 * Shows a grid of top-level categories above a waterfall of images for the chosen category.
 * onCreateView builds the waterfall, the grid adapter and the refresh button, then starts a CAT_L1
 * loader. The loader's text result arrives in onLoaded, is parsed into TagResult items and fills
 * the adapter. Grid taps go to EmojiItemClickListener, which reloads the waterfall for the tapped
 * category; the refresh button and refresh() rerun loadCategories(). onDestroyView() nulls every
 * view field and detaches the loader's callback, and onLoaded, setEmptyState and refresh check
 * those fields for null.
 */
package com.zenbedor.ui.emojilibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.ContentLoader;
import com.zenbedor.ui.cache.ContentParser;
import com.zenbedor.ui.cache.ListLoader;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.cache.data.TagResult;
import com.zenbedor.ui.waterfall.WaterfallController;
import com.umeng.analytics.MobclickAgent;

/**
 * 分类表情Fragment
 */
public class EmojiLibraryFragment extends Fragment implements ListLoader.LoadCallback, Refreshable {
	public static final int TAB_ID = 0;
	
	public static final String PAGE_NAME = "EmojiLibraryFragment";

	WaterfallController waterfall;
	GridView gridView;
	TopCatTipAdapter emojiAdapter; 
	View refreshButton;

	private ContentLoader loader;

	AdapterView.OnItemClickListener itemClickListener = new EmojiItemClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.emoji_library_fragment, container, false);

		// 初始化瀑布流
		waterfall = new WaterfallController();
		waterfall.setClearOnRefresh(true);
		waterfall.bindView(rootView);
		// The waterfall starts on a fixed CAT_L2 key, so images show before any category is
		// tapped; a tap later replaces it with the category's name.
		waterfall.setupLoader(LoaderFactory.LoaderType.CAT_L2, "938");

		gridView = (GridView) rootView.findViewById(R.id.top_category_list);

		// 初始化适配器
		emojiAdapter = new TopCatTipAdapter();
		gridView.setAdapter(emojiAdapter);
		gridView.setOnItemClickListener(itemClickListener);

		refreshButton = rootView.findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		loadCategories();
		return rootView;
	}

	final void loadCategories() {
		// Each call replaces the loader field with a new CAT_L1 loader reporting to this fragment.
		// The field is assigned before start(), so onLoaded() finds it non-null.
		loader = LoaderFactory.create(LoaderFactory.LoaderType.CAT_L1, null, this);
		loader.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		waterfall.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		waterfall.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		waterfall.release();
		waterfall = null;

		gridView = null;
		emojiAdapter = null;
		refreshButton = null;

		loader.setCallback(null);
		loader = null;
	}

	@Override
	public void onLoaded(String result) {
		// loader and emojiAdapter are null after onDestroyView(), so late results are dropped, and an
		// empty result adds nothing.
		if (loader != null && emojiAdapter != null && !TextUtils.isEmpty(result)) {
			TagResult tagResult = ContentParser.parseConfig(result);
			if (!tagResult.items.isEmpty()) {
				emojiAdapter.setItems(tagResult.items);
			}
		}
		// Visibility follows the adapter's item count, not this result: if a reload gives nothing
		// but earlier items remain, the grid stays shown, and with no items the refresh button
		// appears.
		setEmptyState(emojiAdapter != null && emojiAdapter.getCount() > 0);
	}

	/**
	 * true shows the grid and hides the button, false does the opposite. The null checks let this
	 * run after onDestroyView().
	 */
	void setEmptyState(boolean loaded) {
		if (refreshButton != null) {
			refreshButton.setVisibility(loaded ? View.INVISIBLE : View.VISIBLE);
		}
		if (gridView != null) {
			gridView.setVisibility(loaded ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void refresh() {
		loadCategories();
		if (waterfall != null) {
			waterfall.refreshHeader();
		}
	}
	
}
