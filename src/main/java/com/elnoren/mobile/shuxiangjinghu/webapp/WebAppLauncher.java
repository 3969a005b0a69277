/*
 * Every public entry point ends in the three-argument open, which normalises the address, wraps it
 * in WebViewerParams and starts WebAppViewerActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

/**
 * Opens an address (a link tapped in a topic, a reply, a chat) in the web-app viewer.
 */
public class WebAppLauncher {

    public static void open(Context context, String url) {
        open(context, url, null);
    }

    public static void open(Context context, String url, String title) {
        // A null context or empty address returns silently.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String address = url.trim();
        // Anything without a scheme separator is given http, so a bare host and path still loads.
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUrl(address);
        params.setTitle(title);
        // The viewer is always opened with the client tool flag set to 1.
        params.setUseClientTool(1);
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        // Outside an Activity, startActivity requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Context context, String url) {
        open(context, url);
    }

    public static void launch(Context context, String url) {
        open(context, url);
    }
}
