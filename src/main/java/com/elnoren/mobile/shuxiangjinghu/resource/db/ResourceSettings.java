/*
 * Keeps, per user, the id of the last folder in the app's private shared preferences, under one
 * key per user built from a fixed prefix and the user id.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-user resource settings: the folder a resource was last moved to.
 */
public class ResourceSettings {

    private static final String PREFS_NAME = "resource_settings";
    private static final String KEY_LAST_FOLDER = "last_folder_";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveLastFolder(Context context, String userId, long cfid) {
        // commit writes synchronously, so the call blocks until the value is stored.
        prefs(context).edit().putLong(KEY_LAST_FOLDER + userId, cfid).commit();
    }

    public static long getLastFolder(Context context, String userId, long defaultValue) {
        // Returns defaultValue when nothing was saved for this user.
        return prefs(context).getLong(KEY_LAST_FOLDER + userId, defaultValue);
    }
}
