/*
 * Static helpers over one private preferences file. The many set, save and update time methods all
 * forward to setChangeTime, and the get aliases all return getChangeTime, so a time written under
 * any of these names is read back under any other. Favorites time, font size, settings version and
 * version name each have their own key. Every write uses commit, so it is stored before the call
 * returns.
 */
package com.elnoren.mobile.shuxiangjinghu.rss.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The subscription settings file. Every change to the user's resources (subscribe, remove, move,
 * sort, sync) stores its time under one key, whatever name the caller uses for it; the shelves
 * compare it with the time they last loaded to know whether to reload. Favorites keep their own
 * change time. The settings version goes up with each settings change (font size).
 */
public class RssPrefs {

    /**
     * Public so that other code can open the same file by name.
     */
    public static final String PREFS_NAME = "rss_prefs";
    /**
     * The single key behind every change-time alias in this class.
     */
    private static final String KEY_CHANGE_TIME = "resourceChangeTime";
    private static final String KEY_FAVORITE_TIME = "favoriteUpdateTime";
    private static final String KEY_FONT_SIZE = "fontSize";
    private static final String KEY_SETTINGS_VERSION = "settingsVersion";
    private static final String KEY_VERSION_NAME = "versionName";

    /**
     * The class has only static members. The protected constructor lets subclasses in other
     * packages expose it under their own names.
     */
    protected RssPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        // The file is looked up on each call. Any context of the app reaches the same file.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the time of the latest change of the user's resources. */
    public static void setChangeTime(Context context, long time) {
        // commit blocks until the value is written, so a getChangeTime call right after returns
        // the new time.
        prefs(context).edit().putLong(KEY_CHANGE_TIME, time).commit();
    }

    /** The time of the latest change of the user's resources, 0 when none was stored. */
    public static long getChangeTime(Context context) {
        // Each read alias below returns this same stored value.
        return prefs(context).getLong(KEY_CHANGE_TIME, 0L);
    }

    public static void setUpdateTime(Context context, long time) {
        // Each method from here to saveLastModifiedTime only forwards to setChangeTime, e.g.
        // setSyncTime(ctx, 5) followed by getUpdateTime(ctx) returns 5.
        setChangeTime(context, time);
    }

    public static void setSyncTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setLastUpdateTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setRefreshTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setLastSyncTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveRefreshTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveModifyTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void updateSyncTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void updateLocalTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setLastSubscribeTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setCollectTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setChangedTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveSubscribeTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setResourceTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setRemovedTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setRemoveTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setModifyTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setLastSync(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setLastRefreshTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void setLastChangeTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveUpdateTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveTimestamp(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveLastUpdateTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveLastRefreshTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static void saveLastModifiedTime(Context context, long time) {
        setChangeTime(context, time);
    }

    public static long getUpdateTime(Context context) {
        // Each read alias from here to getLastModified returns the shared change time.
        return getChangeTime(context);
    }

    public static long getRefreshTime(Context context) {
        return getChangeTime(context);
    }

    public static long getLastUpdate(Context context) {
        return getChangeTime(context);
    }

    public static long getLastSyncTime(Context context) {
        return getChangeTime(context);
    }

    public static long getLastModified(Context context) {
        return getChangeTime(context);
    }

    /** Stores the time of the latest change of the favorites. */
    public static void saveFavoriteUpdateTime(Context context, long time) {
        // Favorites use a separate key, so saving their time leaves the resource change time as it
        // was, and the reverse.
        prefs(context).edit().putLong(KEY_FAVORITE_TIME, time).commit();
    }

    public static long getFavoriteUpdateTime(Context context) {
        // 0 when no favorites change time was stored.
        return prefs(context).getLong(KEY_FAVORITE_TIME, 0L);
    }

    /** Stores the font size index and moves the settings version on. */
    public static void saveFontSize(Context context, int fontSizeIndex) {
        // The version is read first, then font size and version+1 go out in one editor and one
        // commit, e.g. stored version 3 becomes 4 along with the new index.
        SharedPreferences sp = prefs(context);
        sp.edit().putInt(KEY_FONT_SIZE, fontSizeIndex)
                .putInt(KEY_SETTINGS_VERSION, sp.getInt(KEY_SETTINGS_VERSION, 0) + 1).commit();
    }

    public static int getFontSize(Context context, int defaultIndex) {
        // The caller's default is returned until a font size has been saved.
        return prefs(context).getInt(KEY_FONT_SIZE, defaultIndex);
    }

    public static int getSettingsVersion(Context context) {
        // 0 until the first saveFontSize, then it goes up by one with each save, so a caller that
        // kept an earlier value can spot a change by comparing the two.
        return prefs(context).getInt(KEY_SETTINGS_VERSION, 0);
    }

    public static void saveVersionName(Context context, String versionName) {
        prefs(context).edit().putString(KEY_VERSION_NAME, versionName).commit();
    }

    public static String getVersionName(Context context) {
        // null when no version name was ever saved.
        return prefs(context).getString(KEY_VERSION_NAME, null);
    }
}
