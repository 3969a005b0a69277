/*
 * Wraps the default SharedPreferences with type dispatch: get picks the getter by the class of the
 * default, and put picks the editor method by the class of the value. getPref, putPref and
 * removePref delegate unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Values kept in the app's default preferences. A value is read with the type of its default
 * (String, Integer, Boolean, Long, Float) and written with the type of the value.
 */
public class PrefsHelper {

    static SharedPreferences prefs(Context context) {
        // Falls back to the given context when it has no application context.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        try {
            if (defaultValue instanceof Integer) {
                return sp.getInt(key, (Integer) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) defaultValue);
            } else if (defaultValue instanceof Long) {
                return sp.getLong(key, (Long) defaultValue);
            } else if (defaultValue instanceof Float) {
                return sp.getFloat(key, (Float) defaultValue);
            } else if (defaultValue instanceof String || defaultValue == null) {
                // A null default is read as a String, so get(context, key, null) returns the
                // stored string or null.
                return sp.getString(key, (String) defaultValue);
            }
        } catch (ClassCastException e) {
            // stored under another type: the default stands
        }
        // Also reached for a default of any other class, such as a Set, which is returned without
        // reading the key.
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            // Stored as a string set without checking that its elements are Strings.
            editor.putStringSet(key, (Set<String>) value);
        } else if (value == null) {
            // A null value deletes the key instead of storing null.
            editor.remove(key);
        } else {
            // Any other object, such as a Double, is kept as its toString text, so it reads back
            // only through a String default.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, while the new value is visible to get at once.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static Object getPref(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void putPref(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void removePref(Context context, String key) {
        remove(context, key);
    }
}
