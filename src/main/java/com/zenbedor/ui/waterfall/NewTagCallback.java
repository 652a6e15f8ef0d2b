package com.zenbedor.ui.waterfall;

import com.zenbedor.message.EventBus;
import com.zenbedor.listener.NewTagEvent;

/**
 * Sent when applyTags finds new tags, carrying the controller so observers get its category.
 */
class NewTagCallback extends EventBus.EventHandler<NewTagEvent>  {
    final WaterfallController controller;
    NewTagCallback(WaterfallController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent() {
        // tell the notified observer which category has new tags
        observer.onIndexChanged(controller.categoryId);
    }
}
