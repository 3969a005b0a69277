package com.elnoren.mobile.shuxiangjinghu.rss.util;

/**
 * The subscription settings file under the name this package's callers use; see
 * {@link com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs}.
 */
public class RssPrefs extends com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs {

    protected RssPrefs() {
    }
}
