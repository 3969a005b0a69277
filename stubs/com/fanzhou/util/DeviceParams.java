// Stand-in for the maker's utility library (com.fanzhou.util): device, network, app and system facts as request parameters.
package com.fanzhou.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

public class DeviceParams {

    public static List<NameValuePair> getDeviceParams(Context context) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("brand", String.valueOf(Build.BRAND)));
        list.add(new BasicNameValuePair("model", String.valueOf(Build.MODEL)));
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        list.add(new BasicNameValuePair("deviceId", id == null ? "" : id));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        list.add(new BasicNameValuePair("screen", dm.widthPixels + "x" + dm.heightPixels));
        return list;
    }

    public static List<NameValuePair> getNetworkParams(Context context) {
        String type = HttpUtils.isWifiConnected(context) ? "wifi"
                : HttpUtils.isMobileConnected(context) ? "mobile"
                : HttpUtils.isNetworkAvailable(context) ? "other" : "none";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("network", type));
        return list;
    }

    public static List<NameValuePair> getAppParams(Context context) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("package", context.getPackageName()));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            list.add(new BasicNameValuePair("versionName", String.valueOf(info.versionName)));
            list.add(new BasicNameValuePair("versionCode", String.valueOf(info.versionCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        list.add(new BasicNameValuePair("productId", String.valueOf(ProductConfig.productId)));
        return list;
    }

    public static List<NameValuePair> getSystemParams(Context context) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("os", "android"));
        list.add(new BasicNameValuePair("osVersion", String.valueOf(Build.VERSION.RELEASE)));
        list.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        return list;
    }
}
