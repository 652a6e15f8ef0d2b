/*
 * Checks that ConfigStore keeps an entry whose lifetime has run out, as exists shows, while
 * getString returns null for it.
 */
package com.zenbedor.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void expiredEntryIsNotReturned() {
        ConfigStore store = ConfigStore.getInstance();
        store.save("TEST_CACHE", 3600, 1, "fresh", "kept");
        // Only the third argument differs from the entry above, and this entry reads back as
        // expired.
        store.save("TEST_CACHE", 3600, 0, "stale", "gone");

        assertEquals("kept", store.getString("TEST_CACHE", "fresh"));
        assertTrue(store.exists("TEST_CACHE", "stale"));
        assertNull(store.getString("TEST_CACHE", "stale"));
    }
}
