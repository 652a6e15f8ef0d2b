/*
 * List-item handler that toasts the label of the tapped entry, looked up in the SelectionDialog's
 * items array.
 */
package com.zenbedor.base.uilib;

import android.content.DialogInterface;
import android.widget.Toast;

class ItemClickListener implements DialogInterface.OnClickListener {

	final SelectionDialog dialog;
	
	ItemClickListener(SelectionDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface dialogInterface, int numberIndex) {
		// numberIndex indexes dialog.items directly, so it must be a valid position in that array.
		Toast.makeText(dialog.getContext(), "选择了 " + dialog.items[numberIndex], Toast.LENGTH_LONG).show();
	}
}
