package com.zenbedor.laughgif;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zenbedor.listener.impl.AppEventListener;
import com.zenbedor.message.BusEvent;
import com.zenbedor.message.EventBus;

/**
 * Callback for OBSERVER_APP.
 * Dismisses the welcome screen and starts the main UI.
 */
class WelcomeDismissCallback extends AppEventListener {

    private final MainActivity owner;

    WelcomeDismissCallback(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Hide the welcome splash image and recycle its bitmap
        ImageView iv = (ImageView) owner.findViewById(R.id.welcome_image);
        if (iv != null) {
            iv.setVisibility(View.GONE);
            // The view's image is cleared before the bitmap is recycled, so the view never draws a
            // recycled bitmap.
            iv.setImageBitmap(null);
            if (iv.getTag() != null) {
                ((Bitmap) iv.getTag()).recycle();
            }
        }

        // ── Transition from "welcome" page to "main" page ───────────

        // Initialise the tab controller
        if (owner.tabController == null) {
            // OBSERVER_APP is sent on every stopStartup(); the null check keeps a repeat from
            // rebuilding the tabs.
            owner.tabController = new MainTabsController(owner);
            owner.tabController.setupTabs();
        }

        // Unregister observers added during the welcome phase
        EventBus.getInstance().unregister(BusEvent.OBSERVER_APP, owner.appObserver);
        // After this the activity gets no further welcome callbacks, and welcomeShown=false stops
        // onDestroy from unregistering twice. The launch intent is handled last, once
        // tabController exists, so "open" can select a tab.
        EventBus.getInstance().unregister(BusEvent.OBSERVER_NET_CONFIG, owner.netConfigObserver);

        // Mark the welcome phase as finished
        owner.welcomeShown = false;

        // Handle the Intent the Activity was started with
        owner.handleLaunchIntent(owner.getIntent());
    }
}
