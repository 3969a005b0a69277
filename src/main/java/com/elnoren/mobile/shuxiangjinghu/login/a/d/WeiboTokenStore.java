/*
 * Persists a Weibo OAuth token in one SharedPreferences file as uid, token and expiry time, and
 * reads or wipes it. save, load and clear all open the same file name, so load returns what save
 * last wrote and clear removes it. With a null context, save and clear do nothing and load returns
 * null.
 */
package com.elnoren.mobile.shuxiangjinghu.login.a.d;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {

    private static final String PREFS_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * 保存Token对象到SharedPreferences。
     *
     * @param context 应用程序上下文环境
     * @param token   Token对象
     */
    public static void save(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // commit writes synchronously; its success flag is not checked.
        editor.commit();
    }

    /**
     * 从SharedPreferences读取Token信息。
     *
     * @param context 应用程序上下文环境
     * @return 返回Token对象
     */
    public static Oauth2AccessToken load(Context context) {
        if (context == null) {
            return null;
        }

        // Missing keys fall back to defaults, so load never returns null for a non-null context,
        // even before any save.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }

    /** 清楚SharedPreferences中的Token信息。
     * @param context 应用程序上下文环境
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // clear empties the whole file, including any keys other than the three written by save.
        editor.clear();
        editor.commit();
    }
}
