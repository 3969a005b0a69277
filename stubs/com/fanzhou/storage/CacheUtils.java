// Stand-in for the maker's storage library (com.fanzhou.storage): cache file of a URL, as com.fanzhou.cache.CacheUtils.
package com.fanzhou.storage;

public class CacheUtils {

    public static String getCachePath(String url) {
        return com.fanzhou.cache.CacheUtils.getCachePath(url);
    }
}
