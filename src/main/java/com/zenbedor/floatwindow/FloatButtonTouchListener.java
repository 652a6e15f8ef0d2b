/*
 * Makes the overlay button of TopWindowService draggable and tappable. It moves the static
 * layoutParams with the finger through the static windowManager. A gesture that never strays more
 * than 5 px on either axis counts as a tap, which logs the click and opens FloatActivity for the
 * current target. Any other gesture saves the final position to prefs, where createFloatView reads
 * it back.
 */
package com.zenbedor.floatwindow;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.zenbedor.analytics.FloatStatistics;
import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.log.Logger;

class FloatButtonTouchListener implements View.OnTouchListener {
	final TopWindowService service;
	/**
	 * These hold the raw screen coordinates at ACTION_DOWN and the window position at that moment;
	 * moves are applied as offsets from them.
	 */
	int downX;
	int downY;
	int startX;
	int startY;
	boolean isTap;

	FloatButtonTouchListener(TopWindowService service) {
		this.service = service;
		isTap = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();

			startX = TopWindowService.layoutParams.x;
			startY = TopWindowService.layoutParams.y;
			isTap = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Example: down at (100,200) with the window at (540,0), a move to (103,260) gives dx
			// 3 and dy 60, puts the window at (543,60) and ends the tap.
			int dx = (int) event.getRawX() - downX;
			int dy = (int) event.getRawY() - downY;
			TopWindowService.layoutParams.x = startX + dx;
			TopWindowService.layoutParams.y = startY + dy;

			// A failed layout update is logged and the drag goes on.
			try {
				TopWindowService.windowManager.updateViewLayout(
						service.floatButton, TopWindowService.layoutParams);
			} catch (Exception e) {
				Logger.logDebug("TopWindowService",
						"updateViewLayout exception: " + e.toString());
			}

			if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
				// Once cleared, the tap stays cleared even if the finger comes back within 5 px.
				isTap = false;
			}

			break;
		}
		case MotionEvent.ACTION_UP:
			if (isTap) {
				isTap = false;
				FloatStatistics.logFloatButtonClick(service);

				// Without a current target nothing is launched, though the click is still logged.
				if (FloatTargetMonitor.getInstance().currentTarget != null) {
					Intent intent = new Intent(v.getContext(),
							FloatActivity.class);
					// NEW_TASK is required when starting an activity from a service context;
					// CLEAR_TOP removes activities above an existing FloatActivity in its task.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("floatemoji://"
							+ FloatTargetMonitor.getInstance().currentTarget.getFloatType()));
					service.startActivity(intent);
				}
			} else {
				PrefsStore.setInt("appconfig",
						"float_view_x", TopWindowService.layoutParams.x, false);
				PrefsStore.setInt("appconfig",
						"float_view_y", TopWindowService.layoutParams.y, false);
			}
			v.performClick();
			break;
		}

		// Every event is consumed, so the button receives the whole gesture.
		return true;
	}
}
