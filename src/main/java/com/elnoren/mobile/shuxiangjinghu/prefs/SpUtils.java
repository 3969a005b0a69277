package com.elnoren.mobile.shuxiangjinghu.prefs;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper;

/** String preference values, kept in the app's default preferences. */
public class SpUtils {

    public static void putString(Context context, String key, String value) {
        PrefsHelper.put(context, key, value);
    }

    public static void remove(Context context, String key) {
        PrefsHelper.remove(context, key);
    }
}
