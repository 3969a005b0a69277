/*
 * Typed String wrappers over the inherited untyped put and get.
 */
package com.elnoren.mobile.shuxiangjinghu.support;

import android.content.Context;

/** The app's preference values (kept where {@link com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper} keeps them). */
public class PrefsHelper extends com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper {

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        // Casts whatever get returns: a non-String value stored under key would throw
        // ClassCastException here.
        return (String) get(context, key, defaultValue);
    }
}
