// Stand-in for the maker's cache library (com.fanzhou.cache): image cache paths, as CacheUtils.
package com.fanzhou.cache;

public class ImageCache {

    public static String getCachePath(String url) {
        return CacheUtils.getCachePath(url);
    }

    public static String getCacheFilePath(String url) {
        return CacheUtils.getCachePath(url);
    }
}
