package com.elnoren.mobile.shuxiangjinghu.downloadcenter.download;

import com.elnoren.util.StoragePaths;

import java.io.File;

/**
 * Folders of the downloaded chapters and courses. Every folder ends with a separator, so a name
 * is appended directly. The chapter packages are unzipped into one folder, which the callers name
 * in several ways (rootDir, unzipDir, chapterDir, ROOT_PATH...).
 */
public class DownloadPaths {

    public static final String rootDir = StoragePaths.rootPath + File.separator + "specialdownload" + File.separator;
    public static final String unzipDir = rootDir;
    public static final String chapterDir = rootDir;
    public static final String chapterRoot = rootDir;
    public static final String downloadRoot = rootDir;
    public static final String ROOT_PATH = rootDir;
    public static final String BASE_URL = rootDir;
    /** Where the packages are downloaded before they are unzipped. */
    public static final String zipDir = rootDir + "zip" + File.separator;
    /** Downloaded whole courses: courseDir + courseId + "/index.html". */
    public static final String courseDir = StoragePaths.rootPath + File.separator + "course" + File.separator;
}
