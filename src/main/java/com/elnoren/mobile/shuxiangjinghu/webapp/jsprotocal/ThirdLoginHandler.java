/*
 * Runs a third-party login for the page's CLIENT_THIRD_LOGIN call. Each call registers a fresh
 * LoginCallback on the inherited loginBinder, stores retainStatus and starts a login task with the
 * page's loginUrl. The callback shows progress at the start and hides it on error or success. On
 * success it replies {"status":1} to the page when retainStatus is 1, and otherwise returns to
 * MainTabActivity. release removes the registered callback before the base class releases.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.main.ui.MainTabActivity;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录 html与native交互处理类
 *
 */
public class ThirdLoginHandler extends LoginStatusClient {
    private LoginCallback loginCallback;
    /**
     * Set by handle and read later by LoginCallback on success; each call overwrites it.
     */
    private int retainStatus;
    public ThirdLoginHandler(Activity activity, WebClient client) {
        super(activity, client);
        protocolName = "CLIENT_THIRD_LOGIN";
    }

    @Override
    public void handle(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            // A new callback is registered on every call after the previous one is removed, so
            // release removes the only one, held in this field.
            if (loginBinder != null && loginCallback != null) {
                loginBinder.removeLoginListener(loginCallback);
            }
            loginCallback = new LoginCallback();
            if (loginBinder != null) {
                loginBinder.addLoginListener(loginCallback);
            }

            JSONObject json = new JSONObject(params);
            json.optString("name");
            String loginUrl = json.optString("loginUrl");
            // A missing retainStatus reads as 0, which leads to the MainTabActivity path after
            // success.
            retainStatus = json.optInt("retainStatus");

            // 执行登录
            if (loginBinder != null) {
                loginBinder.startLoginTaskWithUrl(activity, loginUrl, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void release() {
        if (loginBinder != null && loginCallback != null) {
            loginBinder.removeLoginListener(loginCallback);
        }

        super.release();
    }

    /**
     * Inner class, so it reads retainStatus, webClient and activity from the handler that
     * registered it.
     */
    public class LoginCallback implements LoginViewCallback {

        @Override
        public void onLoginStart() {
            if (webClient != null) {
                webClient.showProgress("正在登录...");
            }
        }

        @Override
        public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
            // All success handling is inside this check, so without a web client a successful
            // login does nothing here.
            if (webClient != null) {
                webClient.hideLoading();

                // 回调给H5
                if (retainStatus == 1) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("status", 1);
                        // Replies under the same protocol name the page used, then returns so the
                        // main screen is not opened.
                        callJsFunction("CLIENT_THIRD_LOGIN", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }

                // 跳转到首页
                Intent intent = new Intent(activity, MainTabActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a running MainTabActivity and closes the
                // activities above it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        }

        @Override
        public void onLoginError(LoginError status) {
            // On error the page gets no reply; only the loading view is hidden.
            if (webClient != null) {
                webClient.hideLoading();
            }
        }
    }
}
