/*
 * Filename filter that accepts non-empty names ending in any given extension after lower-casing
 * the name in the English locale; extensions are compared as given, so "png" matches "A.PNG" but
 * "PNG" matches nothing.
 */
package com.zenbedor.base.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

class ExtensionFilter implements FilenameFilter {
    private final String[] extensions;

    ExtensionFilter(String[] extensions) {
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File file, String filename) {
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        for (String extension : this.extensions) {
            if (filename.toLowerCase(Locale.ENGLISH).endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
