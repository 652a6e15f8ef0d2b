/*
 * Backs a multi-choice ListView: ArrayAdapter builds each row, and getView then checks the row in
 * the list when params.checkedItems says so.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The multi-choice rows; each row shows the checked state kept in the params.
 */
class MultiChoiceAdapter extends ArrayAdapter<Object> {
	final DialogAlertController.AlertParams params;
	final ListView listView;

	MultiChoiceAdapter(DialogAlertController.AlertParams params, Context context, int layout, int textId,
			Object[] items, ListView listView) {
		super(context, layout, textId, items);
		this.params = params;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Only sets checks and never clears them; a null checkedItems leaves every row as the list
		// has it.
		if (params.checkedItems != null && params.checkedItems[position]) {
			listView.setItemChecked(position, true);
		}
		return view;
	}
}
