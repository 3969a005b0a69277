// Stand-in for the maker's e-book reader (com.elnoren.reader): settings the app gives the reader.
package com.elnoren.reader;

/**
 * Size in pixels of one book cell of the reader's shelf grid; the splash screen sets them from
 * the app's dimensions.
 */
public class ReaderConfig {

    public static int gridItemWidth;
    public static int gridItemHeight;
}
