/*
 * Exercises TextConfig through its public calls: removing one key of a section, loading a stream
 * whose header label has an empty value, and saving to a file and then loading it back. Each test
 * builds a new TextConfig, so none depends on another's data.
 */
package com.zenbedor.base.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;

/** The sectioned config that the server config is read from and saved to. */
@RunWith(RobolectricTestRunner.class)
public class TextConfigTest {

    @Test
    public void removeKeyDropsOnlyThatKey() {
        TextConfig config = new TextConfig();
        config.setString("Net", "host", "a");
        config.setString("Net", "port", "80");
        // removeKey returns true for a key that was present, and the sibling port key must stay.
        assertTrue(config.removeKey("Net", "host"));
        assertFalse(config.containsKey("Net", "host"));
        assertEquals("80", config.getString("Net", "port", null));
    }

    @Test
    public void headerLabelWithNothingAfterItStillLoads() throws Exception {
        TextConfig config = new TextConfig();
        // The first line is a header label with nothing after its colon. getVendor then reads as
        // empty, and the section after it still parses.
        assertTrue(config.load(new ByteArrayInputStream("#Vendor:\n[net]\nhost = a\n".getBytes("utf-8"))));
        assertEquals("", config.getVendor());
        assertEquals("a", config.getString("net", "host", null));
    }

    @Test
    public void longNameIsSavedOverAnExistingFile() throws Exception {
        // createTempFile creates the file beforehand, so saveToFile has to write over an existing
        // file.
        File file = File.createTempFile("config", ".ini");
        // The name is 31 characters long, as its text says, and must come back whole through
        // getName.
        TextConfig config = new TextConfig("an application name of 31 chars", "v");
        config.setString("net", "host", "a");
        assertTrue(config.saveToFile(file.getPath()));

        TextConfig loaded = new TextConfig();
        assertTrue(loaded.load(new FileInputStream(file)));
        assertEquals("an application name of 31 chars", loaded.getName());
        assertEquals("a", loaded.getString("net", "host", null));
    }
}
