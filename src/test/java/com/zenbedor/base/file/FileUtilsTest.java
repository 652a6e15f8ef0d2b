/*
 * Checks that FileUtils.detectEncoding names a file starting with the UTF-16 big-endian mark as
 * "Unicode", and that readTextFile with that name returns the text unchanged.
 */
package com.zenbedor.base.file;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void bigEndianUtf16MarkIsDetectedAsUtf16() throws Exception {
        File file = File.createTempFile("text", ".txt");
        // A raw byte stream writes the encoded bytes as they are, mark included.
        FileOutputStream out = new FileOutputStream(file);
        // Java's UTF-16 encoder writes the big-endian mark FEFF first.
        out.write("表情".getBytes("UTF-16"));
        out.close();
        String encoding = FileUtils.detectEncoding(file.getPath());
        assertEquals("Unicode", encoding);
        assertEquals("表情", FileUtils.readTextFile(file.getPath(), encoding));
    }
}
