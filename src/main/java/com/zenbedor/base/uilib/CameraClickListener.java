/*
 * Handles the positive (camera) button of the photo-pick dialog by showing a toast; unlike the
 * album handler, it does not dismiss the dialog.
 */
package com.zenbedor.base.uilib;

import android.content.DialogInterface;
import android.widget.Toast;

class CameraClickListener implements DialogInterface.OnClickListener {

	
	final PhotoPickClickListener owner;
	
	CameraClickListener(PhotoPickClickListener photoPickClickListener){
		owner = photoPickClickListener;
	}
	
	public void onClick(DialogInterface dialogInterface, int numberIndex) {
		Toast.makeText(owner.dialog.getContext(), "不会关闭对话框", Toast.LENGTH_SHORT).show();
	}

}
