/*
 * Shows popular shared GIFs through a GifDetailPresenter created with the HOT_SHARE loader type
 * and bound to the view in each onCreateView. onResume and onPause bracket Umeng page tracking
 * under PAGE_NAME, and onDestroyView releases the presenter.
 */
package com.zenbedor.ui.hot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.detail.GifDetailPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 热门分享表情
 */
public class HotShareEmojiFragment extends Fragment {
	/**
	 * Equal to this page's index, 3, in IndicatorFragment's tab list, which is the tab that list
	 * opens on.
	 */
	public static final int TAB_ID = 3;
	
	public static final String PAGE_NAME = "HotShareEmojiFragment";

	GifDetailPresenter shareEmojiPresenter;
	String label;
	String sourceTag;

	LoaderFactory.LoaderType category;
	View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hotshare_fragment, container, false);

		// A new presenter replaces the field on every view creation, so a recreated view never
		// reuses a released one.
		shareEmojiPresenter = new GifDetailPresenter("HOT_SHARE", LoaderFactory.LoaderType.HOT_SHARE, "");
		shareEmojiPresenter.bind(view);
		return view;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The presenter is released but the field keeps its reference after onDestroyView(); the null check
		// covers onDestroyView() running without onCreateView.
		if(shareEmojiPresenter!=null)
		{
			shareEmojiPresenter.release();
		}
	}

}
