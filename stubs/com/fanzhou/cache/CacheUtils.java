// Stand-in for the maker's cache library (com.fanzhou.cache): where the cached file of a URL (or other key) lives.
package com.fanzhou.cache;

import com.fanzhou.storage.StorageDirs;
import com.fanzhou.util.Md5Util;

import java.io.File;

public class CacheUtils {

    /** The image cache folder, created when missing. */
    private static File getCacheDir() {
        File dir = StorageDirs.getInstance().getDir("cache/images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Path of the cache file for the key (the MD5 of the key names it); null for an empty key. */
    public static String getCachePath(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        return new File(getCacheDir(), Md5Util.getMD5Code(key)).getAbsolutePath();
    }

    public static String getCacheFilePath(String key) {
        return getCachePath(key);
    }

    public static String getCachedPath(String key) {
        return getCachePath(key);
    }

    public static String getImageCachePath(String key) {
        return getCachePath(key);
    }

    public static String getCachedImagePath(String key) {
        return getCachePath(key);
    }

    public static String getImagePath(String key) {
        return getCachePath(key);
    }

    public static String getLocalPath(String key) {
        return getCachePath(key);
    }

    public static String getCoverPath(String key) {
        return getCachePath(key);
    }

    public static String getLogoPath(String key) {
        return getCachePath(key);
    }

    public static String toCacheKey(String key) {
        return getCachePath(key);
    }
}
