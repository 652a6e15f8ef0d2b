/*
 * Closes FloatActivity on any touch event on the float panel, calling performClick on ACTION_UP;
 * it returns false, so the event is not consumed.
 */
package com.zenbedor.floatwindow;

import android.view.MotionEvent;
import android.view.View;

import com.zenbedor.base.log.Logger;

class FloatPanelTouchListener implements View.OnTouchListener {
	final AppReadyObserver observer;

	FloatPanelTouchListener(AppReadyObserver observer) {
		this.observer = observer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			v.performClick();
		}

		Logger.logDebug("FloatActivity", "float_panel onTouch");
		observer.activity.close();
		return false;
	}
}
