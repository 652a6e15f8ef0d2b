/*
 * Each message delivered to this Handler runs the drawer's refreshFrame on the handler's thread,
 * and any exception is logged rather than thrown.
 */
package com.zenbedor.ui.gif;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 动画重画
 * 
 */
class GifRedrawHandler extends Handler {
	final GifDrawer drawer;

	GifRedrawHandler(GifDrawer drawer) {
		this.drawer = drawer;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			drawer.refreshFrame();
		} catch (Exception e) {
			Log.e("GifView", e.toString());
		}
	}
}
