/*
 * Listens to global layout of the activity's first content child. On each change of visible window
 * height it sets that child's layout height to the visible height when the keyboard covers more
 * than a quarter of the screen, and to the full root height otherwise.
 */
package com.zenbedor.floatwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shrinks the content view when the soft keyboard covers it.
 */
public class ContentResizer
{
	private View contentView;
	private FrameLayout.LayoutParams contentParams;
	private int lastVisibleHeight;

	public ContentResizer(Activity activity) {
		// Starting at 300 means the first layout pass whose visible height differs from 300
		// triggers a resize.
		lastVisibleHeight = 300;
		FrameLayout container = (FrameLayout)activity.findViewById(android.R.id.content);
		contentView = container.getChildAt(0);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ContentLayoutListener(this));
		contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
	}
	
	final void resizeForKeyboard() {
		int visibleHeight = getVisibleHeight();
		if (visibleHeight != lastVisibleHeight) {
			int screenHeight = contentView.getRootView().getHeight();
			int keyBoardHeight = screenHeight - visibleHeight;
			// Example: root height 1920 and visible 1000 give a keyboard of 920, which is more
			// than 480, so the height becomes 1000; visible 1800 gives 120, so the height goes
			// back to 1920.
			if (keyBoardHeight > screenHeight / 4) {
				contentParams.height = screenHeight - keyBoardHeight;
			} else {
				contentParams.height = screenHeight;
			}
			
			contentView.requestLayout();
			// The height is recorded only after a resize, so later passes with the same height,
			// including the one caused by requestLayout, do nothing.
			lastVisibleHeight = visibleHeight;
		}
	}
	
	private int getVisibleHeight() {
		Rect rect = new Rect();
		contentView.getWindowVisibleDisplayFrame(rect);
		return rect.bottom - rect.top;
	}

	public int getLastVisibleHeight() {
		return lastVisibleHeight;
	}
}
