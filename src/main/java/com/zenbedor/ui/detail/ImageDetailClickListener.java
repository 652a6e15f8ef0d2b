/*
 * Click handler that asks the presenter's LoadingWaterfallController for the next item.
 */
package com.zenbedor.ui.detail;

import android.view.View;
import android.view.View.OnClickListener;

class ImageDetailClickListener implements OnClickListener {
	ImageDetailPresenter presenter;

	ImageDetailClickListener(ImageDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		// waterfallPresenter is only set in ImageDetailPresenter.bind, so clicks must come after
		// bind.
		presenter.waterfallPresenter.loadNextItem();
	}
}
