package com.zenbedor.base.uilib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands an item click to the params' listener; a plain list closes the dialog after it.
 */
class ItemClickAdapterListener implements AdapterView.OnItemClickListener {
	final DialogAlertController.AlertParams params;
	final DialogAlertController controller;

	ItemClickAdapterListener(DialogAlertController.AlertParams params, DialogAlertController controller) {
		this.params = params;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The listener runs before the dismiss, so it still gets an open dialog.
		// onItemClickListener must be set.
		params.onItemClickListener.onClick(controller.dialog, position);
		// A single-choice list stays open after a click.
		if (!params.isSingleChoice) {
			controller.dialog.dismiss();
		}
	}
}
