/*
 * On a view click, builds and shows an alert with an icon, a title, a message and three buttons,
 * each wired to the matching listener held by the SelectionDialog.
 */
package com.zenbedor.base.uilib;

import android.view.View;

import com.zenbedor.base.uilib.DialogKit.AlertDialogBuilder;
import com.zenbedor.laughgif.R;

/** 普通Alert对话框 */
class AlertDialogClickListener implements View.OnClickListener {

	final SelectionDialog dialog;
	
	AlertDialogClickListener(SelectionDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(View arg0) {
		// The title flag is read again on every click.
		boolean showTitle = dialog.shouldShowTitle();
		new AlertDialogBuilder(dialog.getContext())
		.setIcon(R.drawable.ic_launcher)
		.setTitle("标题").setMessage("内容")
		.setPositiveButton("确定", dialog.positiveListener)
		.setNeutralButton("中立", dialog.neutralListener)
		.setNegativeButton("取消", dialog.negativeListener).setShowTitle(showTitle).show();
	}
}
