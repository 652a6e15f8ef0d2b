/*
 * On a view click, opens either a picker with camera and album buttons or a retry prompt with
 * retry and cancel buttons; the SelectionDialog's title flag picks the branch.
 */
package com.zenbedor.base.uilib;

import android.view.View;

import com.zenbedor.base.uilib.DialogKit.AlertDialogBuilder;

/** 选择照片 */
class PhotoPickClickListener implements View.OnClickListener {

	final SelectionDialog dialog;
	
	PhotoPickClickListener(SelectionDialog dialog){
		this.dialog = dialog;
	}
	
	public void onClick(View arg0) {
		boolean showTitle = dialog.shouldShowTitle();
		// The load state reuses the title flag, so the picker opens only when the title is shown.
		boolean isLoaded = showTitle;
		
		if (isLoaded) {
			AlertDialogBuilder builder = new AlertDialogBuilder(dialog.getContext())
			.setTitle("选择照片")
			.setPositiveButton("拍照", new CameraClickListener(this))
			.setNeutralButton("相册", new AlbumClickListener(this))
			.setShowTitle(showTitle).setCancelable(true).setAutoDismiss(false);
			// The shown dialog is stored on SelectionDialog so that AlbumClickListener can dismiss
			// it, because auto-dismiss is turned off for this picker.
			dialog.photoDialog = builder.show();
		}else{
			new AlertDialogBuilder(dialog.getContext())
			.setMessage("获取失败，请重新获取。")
			.setPositiveButton("重新获取", dialog.positiveListener)
			.setNegativeButton("取消", dialog.negativeListener).setShowTitle(showTitle).show();
		}
	}
}
