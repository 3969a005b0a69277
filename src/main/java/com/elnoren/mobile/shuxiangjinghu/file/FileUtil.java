package com.elnoren.mobile.shuxiangjinghu.file;

import java.io.File;

/** File helpers (see {@link com.elnoren.mobile.shuxiangjinghu.util.FileUtil}). */
public class FileUtil extends com.elnoren.mobile.shuxiangjinghu.util.FileUtil {

    /** Deletes a folder with everything in it (or a file). */
    public static boolean deleteRecursively(File file) {
        return deleteFile(file);
    }
}
