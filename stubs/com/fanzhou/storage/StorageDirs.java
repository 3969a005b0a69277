// Stand-in for the maker's storage library (com.fanzhou.storage): named folders under the app's folder on external storage.
package com.fanzhou.storage;

import android.os.Environment;

import java.io.File;

public class StorageDirs {

    private static final StorageDirs INSTANCE = new StorageDirs();

    protected final File root = new File(Environment.getExternalStorageDirectory(), "elnoren");

    public static StorageDirs getInstance() {
        return INSTANCE;
    }

    /** The folder NAME under the app folder (not created here). */
    public File getDir(String name) {
        return new File(root, name);
    }

    public File getDirectory(String name) {
        return getDir(name);
    }
}
