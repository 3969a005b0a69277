package com.elnoren.mobile.shuxiangjinghu.rss.unread;

import android.content.Context;

/**
 * The count of unread messages of the unit home page, kept in the subscription settings file.
 */
public class UnreadMessageStore {

    private static final String KEY = "unreadMessageCount";

    public static long getCount(Context context) {
        return context.getSharedPreferences(
                com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs.PREFS_NAME,
                Context.MODE_PRIVATE).getLong(KEY, 0L);
    }

    public static void setCount(Context context, long count) {
        context.getSharedPreferences(
                com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs.PREFS_NAME,
                Context.MODE_PRIVATE).edit().putLong(KEY, count).commit();
    }
}
