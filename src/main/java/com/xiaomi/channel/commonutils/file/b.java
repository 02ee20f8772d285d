/*
 * Matches each name by suffix against every extension in a.a, returning true on the first hit.
 */
package com.xiaomi.channel.commonutils.file;

import java.io.File;
import java.io.FileFilter;

// Accepts image files: a name that ends in "." and one of the extensions in a.a.
class b implements FileFilter {

    @Override
    public boolean accept(File f) {
        for (String ext : a.a) {
            // endsWith is case-sensitive, so an upper-case name misses a lower-case extension.
            if (f.getName().endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }
}
