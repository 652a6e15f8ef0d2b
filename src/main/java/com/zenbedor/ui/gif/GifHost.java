/*
 * Contract for a host that supplies a redraw Handler and a frame count.
 */
package com.zenbedor.ui.gif;

import android.os.Handler;

public interface GifHost {
	/**
	 * 获取需要重画的Handler
	 */
	public abstract Handler getReDrawHandler();

	public abstract int getFrameCount();

}
