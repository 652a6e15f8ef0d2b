package com.zenbedor.laughgif;

import com.zenbedor.base.uilib.BaseImageView;
import com.zenbedor.message.EventBus;

/** First-draw callback — posts the heavy startup to the EventBus. */
class WelcomeDrawListener implements BaseImageView.OnFirstDrawListener {

    final MainActivity owner;

    WelcomeDrawListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onFirstDraw() {
        // Startup is deferred to a bus task, so the welcome image is already on screen before any
        // loading starts.
        EventBus.getInstance().post(new ShowStartupCallback(this));
    }
}
