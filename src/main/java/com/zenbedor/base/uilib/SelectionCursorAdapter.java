/*
 * Backs a multi-choice ListView from a cursor: newView inflates the multichoice row layout, and
 * bindView fills its text and sets the list's check from the current row.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbedor.laughgif.R;

/**
 * The multi-choice rows from a cursor: labelColumn gives the text, checkedColumn (1) the check.
 */
class SelectionCursorAdapter extends CursorAdapter {
	final DialogAlertController.AlertParams params;
	final ListView listView;
	private final int labelIndex;
	private final int checkedIndex;

	SelectionCursorAdapter(DialogAlertController.AlertParams params, Context context, Cursor cursor,
			boolean autoRequery, ListView listView) {
		super(context, cursor, autoRequery);
		this.params = params;
		this.listView = listView;
		// Both column names are resolved once here; a missing column throws
		// IllegalArgumentException at construction.
		labelIndex = cursor.getColumnIndexOrThrow(params.labelColumn);
		checkedIndex = cursor.getColumnIndexOrThrow(params.checkedColumn);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view.findViewById(R.id.kuwo_alert_dialog_title_text)).setText(cursor.getString(labelIndex));
		// Only the value 1 checks the row and any other value unchecks it. Because every bind sets
		// the check again, a row scrolled back into view shows the cursor's state.
		listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedIndex) == 1);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return params.inflater.inflate(R.layout.kuwo_alert_dialog_select_item_multichoice, parent, false);
	}
}
