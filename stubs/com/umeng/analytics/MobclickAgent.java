// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): events and errors go to the
// Android log instead of the analytics service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void reportError(Context context, String error) {
        Log.e(TAG, "error " + error);
    }
}
