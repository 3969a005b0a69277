// Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): platform sign-in. A platform counts as
// installed when its app's package is on the device; a sign-in ends as cancelled unless a run or test has
// handed an account for that platform to handAccount().
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final Map<SHARE_MEDIA, Map<String, String>> accounts =
            new EnumMap<SHARE_MEDIA, Map<String, String>>(SHARE_MEDIA.class);
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Hands the profile data (access_token, openid, unionid, ...) that the next sign-in with this platform returns; null clears it. */
    public static synchronized void handAccount(SHARE_MEDIA platform, Map<String, String> data) {
        if (data == null) {
            accounts.remove(platform);
        } else {
            accounts.put(platform, new HashMap<String, String>(data));
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data;
        synchronized (UMShareAPI.class) {
            data = accounts.get(platform);
        }
        listener.onStart(platform);
        Config.dismissDialog();
        if (data != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<String, String>(data));
        } else {
            listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
        }
    }

    /** The stand-in starts no other app, so a result only closes the hand-over dialog. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Config.dismissDialog();
    }
}
