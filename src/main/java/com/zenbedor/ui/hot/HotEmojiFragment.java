package com.zenbedor.ui.hot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.BaseFragment;
import com.zenbedor.ui.cache.LoaderFactory;
import com.zenbedor.ui.detail.ImageDetailPresenter;
import com.umeng.analytics.MobclickAgent;

/**
 * 热门表情
 */
public class HotEmojiFragment extends BaseFragment {
	/**
	 * umeng统计页面名
	 */
	public static final String PAGE_NAME = "HotEmojiFragment";

	ImageDetailPresenter emojiGrid;
	View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.hotemoji_fragment, container, false);

		emojiGrid = new ImageDetailPresenter("hot", LoaderFactory.LoaderType.HOT_ONE_CAT, null);
		emojiGrid.bind(rootView);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
	}
	public void refresh()
	{
		// emojiGrid is null before onCreateView and after onDestroyView(), so refresh does nothing then.
		if(emojiGrid!=null)
			emojiGrid.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
	}
	

	
	@Override
	public void onDestroyView() {
		// Here the presenter is reset and cleared before super.onDestroyView() runs, the reverse of the other
		// fragments.
		emojiGrid.reset();
		emojiGrid = null;
		super.onDestroyView();
	}
	
	
}
