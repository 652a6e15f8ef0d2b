/*
 * Runnable executed after a successful HTTP callback, carrying the response to
 * ConfigManagerImpl.parseUpdateResult. Whatever the outcome, it posts the boolean result and then
 * clears owner.updateRequest, so a later update() call may start a new download.
 */
package com.zenbedor.base.config2;

import com.zenbedor.base.http.ResponseData;
import com.zenbedor.base.log.Logger;

class ConfigUpdateTask implements Runnable {
    private final ResponseData response;
    final ConfigManagerImpl owner;

    ConfigUpdateTask(final ConfigManagerImpl owner, final ResponseData response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        boolean result = false;
        if (response.isSuccess()) {
            result = owner.parseUpdateResult(response.getText());
        }
        else {
            Logger.logError(
                    "ConfigMgrImpl",
                    String.format(
                            "[IHttpNotifyFinish] update finish but failed:  %s",
                            response.error));
        }
        owner.postUpdateResult(result);
        // Clearing the field last keeps update from starting another request until the result has
        // been posted.
        owner.updateRequest = null;
    }
}
