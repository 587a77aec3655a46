// Stand-in for the FilePicker library, which no registry serves here: only the members this app calls.
package com.ess.filepicker.util;

import java.io.File;

/** File sizes. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Size in bytes of a file, or of everything inside a folder; 0 when the path is missing. */
    public static long getSize(String path) {
        if (path == null) {
            return 0;
        }
        return size(new File(path));
    }

    private static long size(File file) {
        if (file.isDirectory()) {
            long total = 0;
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    total += size(child);
                }
            }
            return total;
        }
        return file.length();
    }

    /** Length in bytes of the file at the path; 0 when it is missing. */
    public static long getLength(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
