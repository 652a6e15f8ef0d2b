/*
 * Checks that PrefsStore reads back a value it set. It also checks that, for a key present in the
 * server config cached under ConfigManagerImpl.CACHE_GROUP, getInt returns the server value even
 * after setInt.
 */
package com.zenbedor.base.config2;

import static org.junit.Assert.assertEquals;

import com.zenbedor.base.cache.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void storedValueReadsBackAndServerConfigWins() {
        // Caches server config text that sets float_view_x to 42 in the appconfig section.
        ConfigStore.getInstance().save(ConfigManagerImpl.CACHE_GROUP, 3600, 24,
                "app_config_server", "[appconfig]\nfloat_view_x=42\n");

        PrefsStore.setString("appconfig", "device_id", "12345", false);
        assertEquals("12345", PrefsStore.getString("appconfig", "device_id", null));

        // a fresh manager reads the server config saved above; PrefsStore's may have loaded earlier
        ConfigManagerImpl manager = new ConfigManagerImpl();
        manager.init();
        // The local 7 is written, but the read still gives the server's 42.
        manager.setInt("appconfig", "float_view_x", 7, false);
        assertEquals(42, manager.getInt("appconfig", "float_view_x", 0));
    }
}
