/*
 * Shows a guide layout full screen with no title bar. A touch on its panel closes it, and so does
 * Back or Search. The touch handling is passed to MIUIV5TouchListener.
 */
package com.zenbedor.ui.miuifloatguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.zenbedor.laughgif.R;

public class MIUIV5FloatGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        // The window feature must be requested before setContentView, because Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide_setting_window_open_float_window_miui_v5_view);
        
        findViewById(R.id.miui_v5_guide_open_float_panel).setOnTouchListener(new MIUIV5TouchListener(this));
    }

    @Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back and Search both close the guide and consume the key; every other key goes to the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SEARCH :
		    finish();
			return true;
		default :
			return super.onKeyDown(keyCode, event);
		}
	}
}
