// Stand-in for the maker's document module (com.elnoren.document): a book of the reader and the shelf.
package com.elnoren.document;

import java.io.Serializable;
import java.util.Locale;

/**
 * A book as the reader and the shelf know it. bookType indexes exts; -1 means an unknown type.
 */
public class Book implements Serializable {

    private static final long serialVersionUID = 1L;

    /** File extension of each book type, indexed by bookType. Types 6..11 are viewed by other apps. */
    public static final String[] exts = {
            ".pdz", ".pdg", ".epub", ".pdf", ".txt", ".umd",
            ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx"
    };

    /** Source of a book that comes from the book store (书城). */
    public static final int SOURCE_SHUCHENG = 1;

    public String ssid;
    public String title;
    public String cover;
    public String bookProtocol;
    public String pdzUrl;
    public String bookPath;
    public int bookType = -1;
    public int startPage;

    public int getBookType() {
        return bookType;
    }

    /** The type of a file extension such as ".pdf" (case ignored), or -1 when unknown. */
    public static int getBookType(String ext) {
        if (ext == null) {
            return -1;
        }
        String e = ext.toLowerCase(Locale.US);
        for (int i = 0; i < exts.length; i++) {
            if (exts[i].equals(e)) {
                return i;
            }
        }
        return -1;
    }

    /** The file extension of a book type, or "" for an unknown type. */
    public static String getBookExt(int bookType) {
        if (bookType < 0 || bookType >= exts.length) {
            return "";
        }
        return exts[bookType];
    }

    /** Whether a shared item's source is the book store. */
    public static boolean isFromShuCheng(int source) {
        return source == SOURCE_SHUCHENG;
    }
}
