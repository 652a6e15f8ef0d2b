/*
 * Tab fragment that lists the newest categories in a waterfall. The WaterfallController is created
 * with the view, follows the fragment's resume and pause, and is released and cleared when the
 * view is destroyed. refresh reloads its header only while the controller exists, and resume and
 * pause also mark page start and end for analytics.
 */
package com.zenbedor.ui.emojilibrary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.LoaderFactory.LoaderType;
import com.zenbedor.ui.waterfall.NewTagTracker;
import com.zenbedor.ui.waterfall.WaterfallController;

public class NewestCatFragment extends Fragment implements Refreshable{
	public static final String TAG = "NewestCatFragment";
	public static final int TAB_ID = 2;
	WaterfallController catList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_cat_fragment, container, false);
		catList = new WaterfallController();
		// New-item tracking is stored under its own key and tied to this tab's id, 2.
		catList.setTagSource(new NewTagTracker("newest_cat_last_id"), TAB_ID);
		catList.bindView(view);
		// The newest-categories loader needs no category id.
		catList.setupLoader(LoaderType.NEWEST_CATS, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must run after super.onResume(). catList is created in onCreateView, so the view must exist
		// first.
		catList.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart("NewestCatFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		catList.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("NewestCatFragment");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		catList.release();
		// Clearing the field makes refresh a no-op until the view is created again.
		catList = null;
	}
	
	@Override
	public void refresh(){
		// refresh can be called before the view is created or after onDestroyView().
		if( catList != null )
			catList.refreshHeader();
	}
}
