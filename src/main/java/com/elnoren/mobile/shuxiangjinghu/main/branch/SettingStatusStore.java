/*
 * Keeps integer switch states in the private preferences file named by prefName, one entry per
 * string key. It also has a static status field that SettingSaveListener sets before each save.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingStatusStore {
    private static String prefName = "sp_setting_status";

    public static int status = 0;

    /**
     * 开关状态存储
     */
    public static void saveStatus(Context context, String key, int value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedata = mSharedPreferences.edit();
        sharedata.putInt(key, value);
        // commit writes synchronously, so the value is stored by the time saveStatus returns.
        sharedata.commit();
    }

    /**
     * 开关状态获取
     */
    public static int getStatus(Context context, String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A key that was never saved reads as 0, the same as off.
        return mSharedPreferences.getInt(key, 0);
    }

}
