/*
 * Checks that StoragePaths.getPath returns, for each listed index, an existing directory whose
 * path ends in the separator, and that no two indices share a path.
 */
package com.zenbedor.base.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StoragePathsTest {

    @Test
    public void pathsAreDistinctExistingDirectories() {
        int[] indices = {0, 4, 6, 7, 9, 16, 17, 18, 19};
        Set<String> paths = new HashSet<String>();
        for (int index : indices) {
            String path = StoragePaths.getPath(index);
            assertTrue(path, path.endsWith(File.separator));
            assertTrue(path, new File(path).isDirectory());
            paths.add(path);
        }
        // The set drops duplicates, so an equal size shows that all nine paths differ.
        assertEquals(indices.length, paths.size());
    }
}
