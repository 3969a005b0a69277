// Stand-in for the maker's utility library (com.fanzhou.util): app-wide hooks; a scan result is counted like ModuleLauncher's.
package com.fanzhou.util;

import android.app.Activity;

public class AppUtil {

    public static void onScanResult(Activity activity) {
        ModuleLauncher.onScanResult(activity);
    }
}
