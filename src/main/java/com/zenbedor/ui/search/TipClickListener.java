/*
 * Opens a result page for the tip whose DownloadRecord the adapter set as the clicked cell's tag;
 * hidden cells carry no tag and do nothing.
 */
package com.zenbedor.ui.search;

import android.view.View;

import com.zenbedor.base.config.DownloadRecord;
import com.zenbedor.ui.base.FragmentManagerHelper;

class TipClickListener implements View.OnClickListener {
	final FixedSearchTipAdapter adapter;

	TipClickListener(FixedSearchTipAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			DownloadRecord cg = (DownloadRecord) v.getTag();

			if (null != cg) {
				SearchResultFragment fragment = SearchResultFragment.newInstance(cg.path);
				FragmentManagerHelper.getInstance().showFragment(fragment, SearchResultFragment.TAG);
			}
		}
	}
}
