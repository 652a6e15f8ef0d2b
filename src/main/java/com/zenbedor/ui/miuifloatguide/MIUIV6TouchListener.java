/*
 * Closes the guide activity on any touch of its panel.
 */
package com.zenbedor.ui.miuifloatguide;

import android.view.MotionEvent;
import android.view.View;

class MIUIV6TouchListener implements View.OnTouchListener {
	final MIUIV6FloatGuideActivity activity;
	
	MIUIV6TouchListener(MIUIV6FloatGuideActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
	    if (event.getAction() == MotionEvent.ACTION_UP) {
	        // A click is still fired on the release so that click handling on the panel runs.
	        v.performClick();
	    }
	    
		// finish runs for every event, not only ACTION_UP, so the first touch-down already closes
		// the guide; returning false leaves the event unconsumed.
		activity.finish();
		
        return false;
    }
}
