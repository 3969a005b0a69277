/*
 * Opens a market app's address in the web viewer for the activity given at construction. openApp
 * either starts the viewer at once or, for a login-only app while no one is logged in, keeps the
 * app in pendingApp and starts the login screen for a result. openPendingApp must be called after
 * that login to start the viewer for the kept app.
 */
package com.elnoren.mobile.shuxiangjinghu.app;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.ToastUtils;

/**
 * Opens a market app in the web viewer. An app that needs a login, opened by a visitor, waits
 * while the login screen runs (request 992); the screen then calls openPendingApp.
 */
public class AppHandler {

    /**
     * The request code passed to startActivityForResult, so the owning activity can recognise the
     * login's result.
     */
    public static final int REQUEST_LOGIN = 992;

    private final Activity activity;
    /**
     * Only one app can wait; a second openApp while logged out replaces the first.
     */
    private AppInfo pendingApp;

    public AppHandler(Activity activity) {
        this.activity = activity;
    }

    public void openApp(AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        // Only a needLogin value of 1 requires a login; any other value opens directly.
        if (appInfo.getNeedLogin() == 1 && !LoginManager.getInstance(activity).isLoggedIn()) {
            pendingApp = appInfo;
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        String url = appInfo.getUrl();
        // A null or empty address shows a toast saying the app is not available and opens nothing.
        if (url == null || url.length() == 0) {
            ToastUtils.showText(activity, "该应用暂不可用");
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(appInfo.getName());
        params.setUseClientTool(appInfo.getUseClientTool());
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        // The viewer receives the address, title and client-tool flag in one params object under
        // the extra key "webViewerParams".
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    /** Opens the app that waited for the login, if any. */
    public void openPendingApp() {
        AppInfo app = pendingApp;
        // Cleared before opening, so a second call does nothing rather than opening the app again.
        pendingApp = null;
        if (app != null) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(app.getUrl());
            params.setTitle(app.getName());
            params.setUseClientTool(app.getUseClientTool());
            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            activity.startActivity(intent);
        }
    }
}
