// Stand-in for the maker's utility library (com.fanzhou.util): the running app's version name.
package com.fanzhou.util;

import android.app.Application;

public class AppVersionInfo {

    /** The versionName of the installed package, read when this class is first used; "" if unknown. */
    public static String versionName = readVersionName();

    private static String readVersionName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
                return name == null ? "" : name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
