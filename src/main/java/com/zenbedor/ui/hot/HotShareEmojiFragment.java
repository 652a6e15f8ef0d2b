package com.zenbedor.ui.hot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.detail.GifDetailPresenter;
import com.umeng.a.g;

/**
 * 热门分享表情
 */
public class HotShareEmojiFragment extends Fragment {
	/**
	 * Tab id 3 is the id that IndicatorFragment.populateTabs gives the 人气榜 tab.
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

		shareEmojiPresenter = new GifDetailPresenter("HOT_SHARE", LoaderFactory.LoaderType.HOT_SHARE, "");
		shareEmojiPresenter.bind(view);
		return view;
	}
	

	@Override
	public void I() {
		super.I();
		g.a(PAGE_NAME);
	}
	@Override
	public void J() {
		super.J();
		g.b(PAGE_NAME);
	}
	@Override
	public void K() {
		super.K();
		// The presenter is released but the field keeps its reference after K(); the null check
		// covers K() running without onCreateView.
		if(shareEmojiPresenter!=null)
		{
			shareEmojiPresenter.release();
		}
	}

}
