/*
 * Accepts names that match the include pattern as a whole and, when an exclude pattern is given,
 * do not match it: with include ".*\.log" and exclude "old.*", "a.log" passes and "old.log" fails.
 * Empty names and any pattern error are rejected, the error being logged under the FileUtils tag.
 */
package com.zenbedor.base.file;

import com.zenbedor.base.log.Logger;

import java.io.File;
import java.io.FilenameFilter;

class RegexFilter implements FilenameFilter {
    private final String excludeRegex;

    private final String includeRegex;

    RegexFilter(String include, String exclude) {
        this.includeRegex = include;
        this.excludeRegex = exclude;
    }

    @Override
    public boolean accept(File dir, String filename) {
        boolean accept;
        if (filename == null || "".equals(filename)) {
            return false;
        }
        try {
            if (!filename.matches(this.includeRegex)) {
                accept = false;
            } else if (this.excludeRegex == null || this.excludeRegex.length() == 0) {
                accept = true;
            } else if (filename.matches(this.excludeRegex)) {
                accept = false;
            } else {
                accept = true;
            }
            return accept;
        } catch (Exception e) {
            Logger.logException("FileUtils", e);
            return false;
        }
    }
}
