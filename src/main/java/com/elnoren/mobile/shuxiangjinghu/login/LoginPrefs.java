/*
 * Reads and writes the login kept by older app versions, using its own private preferences file
 * with one key per value, plus flags that record how that old login was used and whether it was
 * validated. Each accessor opens the file again through prefs(context), so nothing is cached and
 * calls may come in any order. Getters fall back to 0, "" or false when a key was never written.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login saved by older versions of the app (account, password, unit), read at start to
 * validate it once against the new accounts, and the flags of that validation.
 */
public class LoginPrefs {
    private static final String PREFS_NAME = "login_prefs";

    /**
     * Looks up the preferences by name on every call, so any context of the app reaches the same
     * file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getUid(Context context) {
        return prefs(context).getInt("uid", 0);
    }

    public static int getPuid(Context context) {
        return prefs(context).getInt("puid", 0);
    }

    public static String getUsername(Context context) {
        return prefs(context).getString("username", "");
    }

    public static String getPassword(Context context) {
        return prefs(context).getString("password", "");
    }

    /**
     * Alias of getUsername: the saved account is the stored user name, or "" when none is stored.
     */
    public static String getSavedAccount(Context context) {
        return getUsername(context);
    }

    public static String getSavedPassword(Context context) {
        return getPassword(context);
    }

    public static String getSavedUnitName(Context context) {
        return prefs(context).getString("unitName", "");
    }

    public static int getSavedUnitId(Context context) {
        return prefs(context).getInt("unitId", 0);
    }

    public static String getDxfid(Context context) {
        return prefs(context).getString("dxfid", "");
    }

    /** 1: the unit comes from the saved login; 2: the saved login was validated. */
    public static int getLoginMode(Context context) {
        // Read from the key "loginType", the key setLoginType writes; 0 when it was never set.
        return prefs(context).getInt("loginType", 0);
    }

    public static void setLoginType(Context context, int loginType) {
        // commit writes synchronously, so the value is stored by the time the call returns.
        prefs(context).edit().putInt("loginType", loginType).commit();
    }

    public static int getLoginState(Context context) {
        return prefs(context).getInt("loginState", 0);
    }

    public static void setLoginState(Context context, int loginState) {
        prefs(context).edit().putInt("loginState", loginState).commit();
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        // Maps true to state 1 and false to 0, the values getLoginState reads back.
        setLoginState(context, loggedIn ? 1 : 0);
    }

    public static boolean isValidated(Context context) {
        return prefs(context).getBoolean("validated", false);
    }

    public static void setValidated(Context context, boolean validated) {
        prefs(context).edit().putBoolean("validated", validated).commit();
    }
}
