// Stand-in for the maker's book-shelf module (com.elnoren.bookshelf): puts bundled books into the shelf folder.
package com.elnoren.bookshelf;

import android.content.Context;
import android.util.Log;

import com.elnoren.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BookshelfManager {

    private static final String TAG = "BookshelfManager";
    private static BookshelfManager instance;

    private final File booksDir;

    BookshelfManager(File booksDir) {
        this.booksDir = booksDir;
    }

    public static synchronized BookshelfManager getInstance() {
        if (instance == null) {
            instance = new BookshelfManager(new File(StoragePaths.BOOKS_DIR));
        }
        return instance;
    }

    /**
     * Copies the raw resource book into the shelf folder, named after the resource; an existing
     * copy is replaced, so a new app version brings its new bundled book. Returns the file, or
     * null when the copy failed.
     */
    public File importBook(Context context, int rawResId) {
        String name = context.getResources().getResourceEntryName(rawResId);
        if (!booksDir.exists() && !booksDir.mkdirs()) {
            Log.w(TAG, "cannot create " + booksDir);
            return null;
        }
        File target = new File(booksDir, name);
        File temp = new File(booksDir, name + ".tmp");
        try {
            InputStream in = context.getResources().openRawResource(rawResId);
            try {
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("rename to " + target + " failed");
            }
            return target;
        } catch (IOException e) {
            Log.w(TAG, "import of book " + name + " failed", e);
            temp.delete();
            return null;
        }
    }
}
