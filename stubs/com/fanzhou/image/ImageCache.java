// Stand-in for the maker's image library (com.fanzhou.image): local cache path of an image URL, as com.fanzhou.cache.CacheUtils.
package com.fanzhou.image;

import com.fanzhou.cache.CacheUtils;

public class ImageCache {

    public static String getLocalPath(String url) {
        return CacheUtils.getCachePath(url);
    }
}
