/*
 * Wires an ImageDetailPanel to a LoadingWaterfallController for one data source and keyword. bind
 * creates and binds the panel, builds the controller with the panel as its item callback, and
 * makes a tap on the image request the next item. release stops the controller's loading, and
 * reset stops the panel's animation. refresh and release do nothing before bind, but reset needs
 * the panel that bind creates.
 */
package com.zenbedor.ui.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.zenbedor.base.file.Checks;
import com.zenbedor.laughgif.R;
import com.zenbedor.ui.cache.LoaderFactory.LoaderType;
import com.zenbedor.ui.waterfall.LoadingWaterfallController;

public class ImageDetailPresenter {

	ImageDetailPanel panel;
	View rootView;

	LoaderType dataSource;
	String sourceTag;
	String keyword;
	LoadingWaterfallController waterfallPresenter;

	/**
	 * sourceTag must be non-empty, and Checks.assertTrue tests this when the presenter is built.
	 */
	public ImageDetailPresenter(String sourceTag, LoaderType dataSource, String keyword) {
		super();
		Checks.assertTrue(!TextUtils.isEmpty(sourceTag));
		this.sourceTag = sourceTag;
		this.dataSource = dataSource;
		this.keyword = keyword;
	}

	public void bind(View rootView) {
		this.rootView = rootView;
		panel = new ImageDetailPanel();
		panel.bind(rootView, sourceTag);
		// The panel is bound first, so its rootView is set before the controller can call back
		// into it.
		waterfallPresenter = new LoadingWaterfallController(dataSource, keyword, panel);
		waterfallPresenter.bindView(this.rootView);
		rootView.findViewById(R.id.gif_view).setOnClickListener(clickListener);
	}

	public void release() {
		try {
			if (waterfallPresenter != null) {
				// stopLoading(false) is called inside a try, so a failure while stopping is only
				// printed.
				waterfallPresenter.stopLoading(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void refresh() {
		if (waterfallPresenter != null)
			waterfallPresenter.loadNextItem();
	}
	
	public void reset() {
		panel.release();
	}
	
	public OnClickListener clickListener = new ImageDetailClickListener(this);

}
