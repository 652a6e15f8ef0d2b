/*
 * Shows the hottest categories in a WaterfallController that is built in each onCreateView and
 * released in onDestroyView. The controller is given this tab's id, bound to the inflated layout
 * and given a HOT_CATS loader. onResume and onPause forward to it and bracket Umeng page tracking,
 * and refresh() reloads its header.
 */
package com.zenbedor.ui.hot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.emojilibrary.Refreshable;
import com.zenbedor.ui.waterfall.WaterfallController;
import com.umeng.analytics.MobclickAgent;

/**
 * 最热的分类列表，表情瀑布流浏览
 */
public class HotCatFragment extends Fragment implements Refreshable{
	/**
	 * Also passed to the controller through setTagSource, and equal to this page's index in
	 * IndicatorFragment's tab list.
	 */
	public static final int TAB_ID = 1;
	/**
	 * umeng统计页面名
	 */
	public static final String PAGE_NAME = "HotCatFragment";
	
	WaterfallController waterfall;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.hot_cat_fragment, container, false);
		waterfall = new WaterfallController();
		waterfall.setTagSource(null, TAB_ID);
		waterfall.bindView(rootView);
		waterfall.setupLoader(LoaderFactory.LoaderType.HOT_CATS, null);
		return rootView;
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
		// After this the field is null; refresh() checks for that, while onResume() and onPause() expect it to
		// be set.
		waterfall = null;
	}

	@Override
	public void refresh() {
		if (waterfall != null) {
			waterfall.refreshHeader();
		}
	}
}
