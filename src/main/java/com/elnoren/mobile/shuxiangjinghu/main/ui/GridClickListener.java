/*
 * Handles taps on the subscription grid and opens web apps. The adapter, host fragment and account
 * binder are set after construction: without an adapter taps are ignored, and without a binder
 * login-gated apps open directly. When loginIfNeeded reports that a login was started, the app
 * waits in pendingApp until reload() is called.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui.AppSubscribeMarketActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.util.ToastUtils;

/**
 * Opens a tapped app of the subscription grid; the trailing add cell opens the app market. An app
 * that needs a login first has the user log in (request 992 to the host); reload() then opens it.
 */
public class GridClickListener implements AdapterView.OnItemClickListener {

    /**
     * Request code handed to loginIfNeeded for the login result.
     */
    static final int REQUEST_LOGIN = 992;

    private final Activity activity;
    private Fragment host;
    private SubscriptionAdapter adapter;
    private AccountService.AccountLoginBinder accountBinder;
    private AppInfo pendingApp;

    public GridClickListener(Activity activity) {
        this.activity = activity;
    }

    public void setHost(Fragment host) {
        this.host = host;
    }

    public void setAdapter(SubscriptionAdapter adapter) {
        this.adapter = adapter;
    }

    public void setAccountBinder(AccountService.AccountLoginBinder accountBinder) {
        this.accountBinder = accountBinder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps in edit mode are ignored, as are positions past the adapter's count.
        if (adapter == null || adapter.isEditMode() || position >= adapter.getCount()) {
            return;
        }
        AppInfo app = adapter.getItem(position);
        // A null item is the add cell; the market starts from the host fragment when one is set,
        // otherwise from the activity.
        if (app == null) {
            Intent intent = new Intent(activity, AppSubscribeMarketActivity.class);
            if (host != null) {
                host.startActivity(intent);
            } else {
                activity.startActivity(intent);
            }
            return;
        }
        openAppInfo(app);
    }

    /** Opens the app the login was waiting for. */
    public void reload() {
        AppInfo app = pendingApp;
        // Cleared before opening, so a second reload does nothing and a new login can set it
        // again.
        pendingApp = null;
        if (app != null) {
            openAppInfo(app);
        }
    }

    public void openAppInfo(AppInfo app) {
        if (app.getAvailable() == 0) {
            ToastUtils.showText(activity, "该应用暂不可用");
            return;
        }
        // The open is deferred only when loginIfNeeded returns true; when it returns false the app
        // opens right away.
        if (app.getNeedLogin() == 1 && accountBinder != null
                && accountBinder.loginIfNeeded(activity, REQUEST_LOGIN, app.getLoginId())) {
            pendingApp = app;
            return;
        }
        // An app with no url is opened at its description text; if both are empty the unavailable
        // toast is shown.
        String url = !TextUtils.isEmpty(app.getUrl()) ? app.getUrl() : app.getDescription();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showText(activity, "该应用暂不可用");
            return;
        }
        WebViewerParams params = new WebViewerParams();
        params.setTitle(app.getName());
        params.setUrl(url);
        params.setUseClientTool(app.getUseClientTool());
        // Started from the activity in every case, unlike the add cell, with all parameters in one
        // extra.
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }
}
