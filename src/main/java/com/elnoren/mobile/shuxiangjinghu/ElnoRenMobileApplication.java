package com.elnoren.mobile.shuxiangjinghu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.ElnorenApplication;
import com.fanzhou.image.loader.ImageLoader2;

/**
 * The app's Application: keeps the context for ApiUrls, sets the image loader up and restarts the app
 * after a logout.
 */
public class ElnoRenMobileApplication extends ElnorenApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ApiUrls.prepare(this);
        ImageLoader2.getInstance().init(this);
    }

    /** Closes every screen and the registered services, then opens the launcher screen anew. */
    public void restartApp(Context context) {
        exitApp();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        } else {
            startActivity(intent);
        }
    }
}
