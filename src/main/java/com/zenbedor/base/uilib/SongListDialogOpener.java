/*
 * On a view click, inflates a custom layout and shows it in an alert for choosing a song list,
 * together with the SelectionDialog's items and item listener and its confirm and cancel buttons.
 */
package com.zenbedor.base.uilib;

import android.app.Service;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbedor.base.uilib.DialogKit.AlertDialogBuilder;
import com.zenbedor.laughgif.R;

class SongListDialogOpener implements View.OnClickListener {

	final SelectionDialog dialog;
	
	SongListDialogOpener(SelectionDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(View arg0) {
		LayoutInflater inflater = (LayoutInflater) dialog.getContext().getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the layout params of the layout's root are not applied when
		// inflating.
		LinearLayout view = (LinearLayout)inflater.inflate(R.layout.kuwo_alert_dialog_custom_demo, null);
		new AlertDialogBuilder(dialog.getContext()).setTitle("请选择歌曲列表").setContentView(view).setItems(dialog.items, dialog.itemClickListener).setPositiveButton("确定", dialog.positiveListener)
			.setNegativeButton("取消", dialog.negativeListener).show();
	}
}
