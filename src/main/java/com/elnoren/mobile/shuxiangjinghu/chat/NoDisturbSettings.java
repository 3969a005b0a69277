/*
 * Stores which group chats and which single chats have their notices turned off, as two string
 * sets in one private shared preferences file. The save methods replace a whole set at once, the
 * get methods return a copy that the caller may change, and isNoDisturb checks one id. All access
 * goes through the application context.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chats whose new message notices are turned off ("消息免打扰"): group ids and user ids, kept
 * in shared preferences per signed-in device.
 */
public class NoDisturbSettings {

    private static final String PREFS_NAME = "chat_no_disturb";
    private static final String KEY_GROUPS = "disabledGroups";
    private static final String KEY_USERS = "disabledUsers";

    public static void saveDisabledGroups(Context context, List<String> groupIds) {
        save(context, KEY_GROUPS, groupIds);
    }

    public static void saveDisabledUsers(Context context, List<String> userIds) {
        save(context, KEY_USERS, userIds);
    }

    public static Set<String> getDisabledGroups(Context context) {
        return load(context, KEY_GROUPS);
    }

    public static Set<String> getDisabledUsers(Context context) {
        return load(context, KEY_USERS);
    }

    public static boolean isNoDisturb(Context context, boolean group, String id) {
        // A null id returns false without reading preferences. Otherwise group picks the group set
        // (true) or the user set (false).
        return id != null && load(context, group ? KEY_GROUPS : KEY_USERS).contains(id);
    }

    private static void save(Context context, String key, List<String> ids) {
        // Copying into a HashSet drops duplicate ids. A null list saves an empty set, which clears
        // every entry under that key.
        Set<String> set = new HashSet<String>();
        if (ids != null) {
            set.addAll(ids);
        }
        // apply writes in the background, but the in-memory preferences are updated at once, so a
        // load right after sees the new set.
        prefs(context).edit().putStringSet(key, set).apply();
    }

    private static Set<String> load(Context context, String key) {
        // The set returned by getStringSet should not be modified, so callers get their own copy.
        // When nothing is stored, they get an empty set.
        return new HashSet<String>(prefs(context).getStringSet(key, new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so a short-lived Activity context passed in is not what
        // the preferences are bound to.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
