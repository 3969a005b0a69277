// Stand-in for the maker's utility library (com.fanzhou.util): app update, handed to the device's app market.
package com.fanzhou.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class UpdateHelper {

    /** Opens this app's page in the app market; says so when no market is installed. */
    public static void startUpdate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "未找到应用市场，无法更新");
        }
    }
}
