/*
 * Answers a page's question about whether a user is logged in. checkLoginStatus parses the request
 * JSON, resolves the login id, asks the bound account service, and sends the request back with a
 * status field added. The account service is bound in the constructor, and the binder is held
 * until release or a disconnect. LoginClient extends this class and reuses checkLoginStatus.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态验证协议，提供javascript端获取登录状态的接口
 */

public class LoginStatusClient extends BaseJsClient {

    /** The account service, bound while the page is open; null until it has connected. */
    AccountService.LoginBinder loginBinder;
    private final ServiceConnection accountConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            loginBinder = (AccountService.LoginBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            loginBinder = null;
        }
    };


    public LoginStatusClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        activity.bindService(new Intent(activity, AccountService.class), accountConnection, Context.BIND_AUTO_CREATE);
        clientName = "CLIENT_LOGIN_STATUS";
    }

    @Override
    public void handleRequest(String data) {
        checkLoginStatus(data);
    }

    public void checkLoginStatus(String paramsStr) {
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }

        JSONObject params = null;
        String accountKey = null;
        // Stays 0 when the request has no loginId or its JSON cannot be parsed.
        int loginId = 0;
        try {
            params = new JSONObject(paramsStr);
            accountKey = params.optString("accountKey");
            loginId = params.optInt("loginId");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (params != null) {
            // A non-empty accountKey overrides any loginId sent in the request.
            if (!TextUtils.isEmpty(accountKey)) {
                loginId = LoginManager.getInstance(getActivity()).getLoginId(accountKey);
            }

            boolean isLoggedIn = false;
            // Until the service connects, every answer has status 0.
            if (loginBinder != null) {
                // A true result from checkLogin is read as not logged in, hence the negation.
                isLoggedIn = !loginBinder.checkLogin(getActivity(), false, null, 0, loginId);
            }

            try {
                params.put("status", isLoggedIn ? 1 : 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is the request object plus status, e.g. {"accountKey":"a"} comes back as
            // {"accountKey":"a","status":1}.
            respond(params.toString());
        }
    }


    @Override
    public void release() {
        activity.unbindService(accountConnection);
        loginBinder = null;
    }
}
