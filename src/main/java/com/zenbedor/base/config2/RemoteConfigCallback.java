/*
 * Load callback from ListLoader that calls Checks.check and then passes the received JSON text to
 * RemoteConfigLoader.parseConfig.
 */
package com.zenbedor.base.config2;

import com.zenbedor.base.file.Checks;
import com.zenbedor.ui.cache.ListLoader;

class RemoteConfigCallback implements ListLoader.LoadCallback {
    final RemoteConfigLoader owner;

    RemoteConfigCallback(RemoteConfigLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(String jsonString) {
        Checks.check();
        owner.parseConfig(jsonString);
    }
}
