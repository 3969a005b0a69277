package com.elnoren.mobile.shuxiangjinghu.util;

import android.content.Context;

/** Typed preference values, kept where {@link PrefsHelper} keeps them. */
public class PrefsUtils {

    public static Object get(Context context, String key, Object defaultValue) {
        return PrefsHelper.get(context, key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        PrefsHelper.put(context, key, value);
    }
}
