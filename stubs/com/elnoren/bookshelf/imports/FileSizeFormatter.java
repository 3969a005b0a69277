// Stand-in for the maker's book-shelf import module (com.elnoren.bookshelf.imports): file sizes as text.
package com.elnoren.bookshelf.imports;

public class FileSizeFormatter {

    public static String formatSize(long bytes) {
        return FileSizeUtils.formatSize(bytes);
    }
}
