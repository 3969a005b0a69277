// Stand-in for the maker's book-shelf import module (com.elnoren.bookshelf.imports): file sizes as text.
package com.elnoren.bookshelf.imports;

import java.util.Locale;

public class FileSizeUtils {

    /** A byte count as text: "0B", "512B", "1.5KB", "2.25MB", "1.00GB". */
    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return Math.max(bytes, 0) + "B";
        }
        if (bytes < 1024L * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }

    /** Same as formatSize (the module's short name for it). */
    public static String a(long bytes) {
        return formatSize(bytes);
    }
}
