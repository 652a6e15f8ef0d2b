/*
 * Multi-choice handler that toasts the tapped item's label from SelectionDialog.items, along with
 * whether that item is now checked or unchecked.
 */
package com.zenbedor.base.uilib;

import android.content.DialogInterface;
import android.widget.Toast;

class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {

	final SelectionDialog dialog;
	
	MultiChoiceClickListener(SelectionDialog dialog){
		this.dialog = dialog;
	}
	
	/**
	 *boolean isChecked: true 勾选，false 未勾选
	 */
	public void onClick(DialogInterface dialogInterface, int numberIndex, boolean isChecked) {
		// numberIndex indexes items directly, so it must be a valid position.
		Toast.makeText(dialog.getContext(), "" + dialog.items[numberIndex] + ", " + (isChecked ? "勾选" : "未勾选"), Toast.LENGTH_LONG).show();
	}

}
