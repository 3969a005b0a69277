// Stand-in for the maker's utility module (com.elnoren.util): storage folders and intent prefixes of the app.
package com.elnoren.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on external storage and the names derived from it. The module's callers use
 * several names for the same root folder.
 */
public class StoragePaths {

    /** Package name of the app, the prefix of its implicit actions and broadcasts. */
    public static final String PACKAGE_NAME = "com.elnoren.mobile.shuxiangjinghu";

    public static final String rootPath = new File(Environment.getExternalStorageDirectory(), "ShuXiangJingHu").getAbsolutePath();
    public static final String ROOT_PATH = rootPath;
    public static final String ROOT_DIR = rootPath;
    public static final String rootDir = rootPath;
    public static final String BASE_DIR = rootPath;
    public static final String baseDir = rootPath;
    public static final String APP_DIR = rootPath;
    public static final String APP_ROOT = rootPath;
    public static final String CACHE_DIR = rootPath + File.separator + "cache";
    public static final String BOOKS_DIR = rootPath + File.separator + "books";
    public static final String COVERS_DIR = rootPath + File.separator + "covers";

    /** Prefix of implicit activity actions: ACTION_PREFIX + ".LoginInfoActivity". */
    public static final String ACTION_PREFIX = PACKAGE_NAME;
    /** Prefix of the app's broadcasts: BROADCAST_PREFIX + "updateUnreadMsg". */
    public static final String BROADCAST_PREFIX = PACKAGE_NAME + ".";
    /** Action that opens the book shelf. */
    public static final String ACTION_BOOKSHELF = PACKAGE_NAME + ".action.BOOKSHELF";
    public static final String bookshelfAction = ACTION_BOOKSHELF;

    /** Product id the update and feedback services know this app by. */
    public static final int productId = 100;
    /** Version code of this build (android:versionCode of the manifest). */
    public static final int versionCode = 1;
}
