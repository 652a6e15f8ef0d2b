/*
 * Forwards every global layout pass of the content view to ContentResizer.resizeForKeyboard, which
 * does nothing unless the visible height changed.
 */
package com.zenbedor.floatwindow;

import android.view.ViewTreeObserver;

class ContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ContentResizer resizer;

	ContentLayoutListener(ContentResizer resizer) {
		this.resizer = resizer;
	}

	@Override
	public void onGlobalLayout() {
		resizer.resizeForKeyboard();
	}
}
