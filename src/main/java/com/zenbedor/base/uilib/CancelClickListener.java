/*
 * Dialog-button handler that ignores which dialog and button fired and only shows a short toast in
 * the SelectionDialog's context.
 */
package com.zenbedor.base.uilib;

import android.content.DialogInterface;
import android.widget.Toast;

class CancelClickListener implements DialogInterface.OnClickListener {

	final SelectionDialog dialog;
	
	CancelClickListener(SelectionDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		Toast.makeText(dialog.getContext(), "取消", Toast.LENGTH_SHORT).show();
	}
}
