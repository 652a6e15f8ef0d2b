/*
 * Shows funny pictures through a FunnyPicController that is created and bound to the layout in
 * each onCreateView, then released and dropped in onDestroyView. onResume and onPause mark the
 * page start and end for Umeng analytics under PAGE_NAME.
 */
package com.zenbedor.ui.funnypic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.laughgif.R;
import com.zenbedor.ui.base.BaseFragment;
import com.zenbedor.ui.waterfall.FunnyPicController;
import com.umeng.analytics.MobclickAgent;

/**
 * 搞笑图片Fragment
 */
public class FunnyPicFragment extends BaseFragment {
	
	public static final String PAGE_NAME = "FunnyPicFragment";

	private FunnyPicController waterfallPresenter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.funny_pic_fragment, container, false);
		
		waterfallPresenter = new FunnyPicController();
		waterfallPresenter.setupLoader(rootView);
		
		return rootView;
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
		// release() runs before the field is nulled, and a fresh controller is built on the next
		// view creation.
		waterfallPresenter.release();
		waterfallPresenter = null;
	}
	
}
