// Stand-in for the maker's course platform (com.elnoren.fanya.common): the stored user of the course platform.
package com.elnoren.fanya.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.fanya.common.model.User;
import com.google.gson.Gson;

/**
 * Keeps the course platform's user in the preferences "fanya_user" as JSON. The getters return
 * null while no user is stored.
 */
public class FanyaUserHelper {

    static final String PREFS = "fanya_user";
    static final String KEY_USER = "user";

    private static final Gson GSON = new Gson();
    private static User cached;
    private static boolean loaded;

    /** Stores the user; null removes the stored one. */
    public static synchronized void setUser(Context context, User user) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            editor.putString(KEY_USER, GSON.toJson(user));
        }
        editor.commit();
        cached = user;
        loaded = true;
        CommonConfig.loggedIn = user != null;
    }

    public static void saveUser(Context context, User user) {
        setUser(context, user);
    }

    /** Removes the stored user and stores the given one in its place when it is not null. */
    public static void clearUser(Context context, User user) {
        setUser(context, user);
    }

    static synchronized User getUser(Context context) {
        if (!loaded) {
            String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER, null);
            cached = json == null ? null : GSON.fromJson(json, User.class);
            loaded = true;
        }
        return cached;
    }

    public static String getUserId(Context context) {
        User user = getUser(context);
        return user == null ? null : user.getId();
    }

    public static String getCurrentUserId(Context context) {
        return getUserId(context);
    }

    public static String getUid(Context context) {
        User user = getUser(context);
        return user == null ? null : user.getUid();
    }

    public static String getCurrentUid(Context context) {
        return getUid(context);
    }

    public static String getPuid(Context context) {
        User user = getUser(context);
        return user == null ? null : user.getPuid();
    }

    public static String getCurrentPuid(Context context) {
        return getPuid(context);
    }
}
