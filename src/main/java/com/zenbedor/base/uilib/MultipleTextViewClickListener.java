package com.zenbedor.base.uilib;

import android.view.View;

/**
 * Reports a tapped word with its index, kept in the word view's tag.
 */
class MultipleTextViewClickListener implements View.OnClickListener {
	final MultipleTextView view;

	MultipleTextViewClickListener(MultipleTextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Each word view's tag must be its Integer index, or the cast throws.
		view.itemClickListener.onItemClick(v, (Integer) v.getTag());
	}
}
