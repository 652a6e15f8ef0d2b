package com.zenbedor.ui.base;

import android.app.Activity;

/**
 * Builds the bottom tabs of an activity. release() resets the subclass and drops the activity.
 */
public abstract class BaseTabsController {

    protected Activity activity;

    public BaseTabsController(Activity activity) {
        this.activity = activity;
    }

    public abstract void setupTabs();

    protected abstract void onReset();

    public void release() {
        // onReset runs while activity is still set, so the subclass can still use it there.
        onReset();
        activity = null;
    }
}
