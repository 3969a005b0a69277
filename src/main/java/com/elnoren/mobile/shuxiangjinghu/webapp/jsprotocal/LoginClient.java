/*
 * Answers a page's login request. doLogin reads accountKey, maps it to a login id, and asks the
 * account service to start a login if one is needed. When no login is needed, the current status
 * is reported through the inherited checkLoginStatus. Otherwise the request string is kept and
 * replayed when the service connects, or when the login activity returns REQUEST_LOGIN with
 * RESULT_OK.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;
import com.fanzhou.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录协议，提供javascript端获取登录状态的接口
 */

public class LoginClient extends LoginStatusClient {

    /** The account service, bound while the page is open; null until it has connected. */
    AccountService.LoginBinder loginBinder;
    /**
     * A binding of its own, separate from the binder that LoginStatusClient holds and
     * checkLoginStatus reads.
     */
    private final ServiceConnection accountConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            loginBinder = (AccountService.LoginBinder) service;
            // Replays a request that arrived before the service had connected.
            if (pendingParams != null) {
                doLogin(pendingParams);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            loginBinder = null;
        }
    };


    /**
     * Request code passed to loginIfNeeded and matched again in onActivityResult.
     */
    public static final int REQUEST_LOGIN = 3;
    /**
     * The last request still waiting for the service or for a login result. Only doLogin clears
     * it, once it has answered the status directly.
     */
    private String pendingParams;

    public LoginClient(Activity activity, WebClient webClient) {
        super(activity, webClient);
        activity.bindService(new Intent(activity, AccountService.class), accountConnection, Context.BIND_AUTO_CREATE);
        clientName = "CLIENT_LOGIN";
    }

    @Override
    public void handleRequest(String data) {
        doLogin(data);
    }

    public void doLogin(String paramsStr) {
        if (TextUtils.isEmpty(paramsStr)) {
            return;
        }

        JSONObject params = null;
        String accountKey = null;
        try {
            params = new JSONObject(paramsStr);
            accountKey = params.optString("accountKey");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (params != null) {
            int loginId = LoginManager.getInstance(getActivity()).getLoginId(accountKey);

            // With no binder the params are kept until the service connects; when a login flow
            // was started, for onActivityResult to replay. Otherwise the status is answered at once.
            if (loginBinder == null || loginBinder.loginIfNeeded(getActivity(), REQUEST_LOGIN, loginId)) {
                pendingParams = paramsStr;

            } else {
                checkLoginStatus(paramsStr);
                pendingParams = null;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled login or any other request code sends no answer, and the kept request stays
        // pending.
        if (requestCode == REQUEST_LOGIN && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(pendingParams)) {
                checkLoginStatus(pendingParams);
            }
        }
    }


    @Override
    public void release() {
        activity.unbindService(accountConnection);
        // Cleared so that a later doLogin keeps its request pending instead of using a released
        // binder.
        loginBinder = null;
    }
}
