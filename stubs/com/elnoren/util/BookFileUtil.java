// Stand-in for the maker's utility module (com.elnoren.util): where a book's files are stored.
package com.elnoren.util;

import com.elnoren.document.Book;

import java.io.File;

public class BookFileUtil {

    /** The cover image of the book, named by its ssid in the covers folder; the folder is made when missing. */
    public static File getCoverFile(Book book) {
        File dir = new File(StoragePaths.COVERS_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, book.ssid + ".jpg");
    }
}
