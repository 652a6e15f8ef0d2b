/*
 * Subscriber interface notified with the new index when it changes.
 */
package com.zenbedor.listener;

import com.zenbedor.message.MessageMarker;

public interface NewTagEvent extends MessageMarker {
    /**
     * @param index 新的index
     */
    public void onIndexChanged(int index);
}
