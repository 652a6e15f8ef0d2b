/*
 * Each message delivered to this Handler runs the view's redraw on the handler's thread, and any
 * exception is logged rather than thrown.
 */
package com.zenbedor.ui.gif;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 动画重画
 * 
 */
class GifViewHandler extends Handler {
	final GifView view;

	GifViewHandler(GifView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			view.redraw();
		} catch (Exception e) {
			Log.e("GifView", e.toString());
		}
	}
}
