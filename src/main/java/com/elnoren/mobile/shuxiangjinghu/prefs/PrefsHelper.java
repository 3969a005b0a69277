package com.elnoren.mobile.shuxiangjinghu.prefs;

import android.content.Context;

/** String preference values, kept in the app's default preferences. */
public class PrefsHelper {

    public static void putString(Context context, String key, String value) {
        com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper.put(context, key, value);
    }
}
