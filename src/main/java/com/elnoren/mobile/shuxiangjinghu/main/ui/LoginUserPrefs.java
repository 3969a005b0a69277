/*
 * Keeps a single user id string in a private SharedPreferences file and offers save, read and
 * clear on it. Each method does nothing when the context is null, and in that case the read
 * returns null. Writes use commit, so they complete synchronously before the method returns.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录登录成功的用户Id
 *
 */
public class LoginUserPrefs {

    private static final String PREF_NAME = "login_current_user";
    private static final String KEY_USER_ID = "login_current_user_id";

    /**
     * 保存用户信息
     *
     * @param context
     * @param userId  用户id
     */
    public static void saveUserId(Context context, String userId) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            pref.edit().putString(KEY_USER_ID, userId).commit();
        }
    }

    /**
     * 获取保存的用户信息
     */
    public static String getUserId(Context context) {
        String userId = null;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // Returns null when no id was saved, or after clear has run.
            userId = pref.getString(KEY_USER_ID, null);
        }
        return userId;
    }

    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            // Removes every key in the login_current_user file, not only the user id.
            pref.edit().clear().commit();
        }
    }

}
