/*
 * Runs after the ListView has toggled the row, so isItemChecked gives the new state, which is
 * copied into checkedItems before the listener is told.
 */
package com.zenbedor.base.uilib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Records a multi-choice click in checkedItems and tells the params' listener.
 */
class MultiChoiceItemListener implements AdapterView.OnItemClickListener {
	final DialogAlertController.AlertParams params;
	final ListView listView;
	final DialogAlertController controller;

	MultiChoiceItemListener(DialogAlertController.AlertParams params, ListView listView,
			DialogAlertController controller) {
		this.params = params;
		this.listView = listView;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean checked = listView.isItemChecked(position);
		if (params.checkedItems != null) {
			params.checkedItems[position] = checked;
		}
		// Called even when checkedItems is null; onMultiChoiceClickListener must be set or this
		// throws.
		params.onMultiChoiceClickListener.onClick(controller.dialog, position, checked);
	}
}
