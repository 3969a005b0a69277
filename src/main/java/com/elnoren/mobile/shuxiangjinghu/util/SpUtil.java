package com.elnoren.mobile.shuxiangjinghu.util;

import android.content.Context;

/** String preference values, kept where {@link PrefsHelper} keeps them. */
public class SpUtil {

    public static String getString(Context context, String key, String defaultValue) {
        return (String) PrefsHelper.get(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PrefsHelper.put(context, key, value);
    }
}
