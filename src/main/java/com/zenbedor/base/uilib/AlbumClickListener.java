/*
 * Handles the album button of the photo-pick dialog by showing a toast and then closing that
 * dialog.
 */
package com.zenbedor.base.uilib;

import android.content.DialogInterface;
import android.widget.Toast;

class AlbumClickListener implements DialogInterface.OnClickListener {
	final PhotoPickClickListener owner;
	
	AlbumClickListener(PhotoPickClickListener photoPickClickListener){
		owner = photoPickClickListener;
	}
	
	public void onClick(DialogInterface arg0, int arg1) {
		Toast.makeText(owner.dialog.getContext(), "关闭对话框", Toast.LENGTH_SHORT).show();
		// photoDialog is the picker that PhotoPickClickListener stored from builder.show(), and it
		// is closed explicitly here.
		owner.dialog.photoDialog.dismiss();
	}
}
