/*
 * Process-wide entry point for third-party sign-in. Each loginBy method builds a fresh platform
 * object for the given Activity, hands it the stored LoginCallback and starts login, replacing any
 * earlier object of that kind.
 */
package com.elnoren.mobile.shuxiangjinghu.login.thirdparty;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.login.thirdparty.qq.QqLogin;
import com.elnoren.mobile.shuxiangjinghu.login.a.c.RennLogin;
import com.elnoren.mobile.shuxiangjinghu.login.a.d.WeiboLogin;

/**
 * 授权客户端
 */
public class LoginManager {

    private static LoginManager INSTANCE = new LoginManager();

    private WeiboLogin wechatLogin;
    private QqLogin qqLogin;
    private RennLogin weiboLogin;

    private LoginCallback callback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The callback is passed in when the platform object is created, so setLoginCallback must come
     * first; a later call does not reach an object that has already started.
     */
    public void loginByQq(Activity context) {
        qqLogin = new QqLogin(context);
        qqLogin.setCallback(callback);
        qqLogin.login();
    }

    public void loginByWechat(Activity context) {
        wechatLogin = new WeiboLogin(context);
        wechatLogin.setCallback(callback);
        wechatLogin.login();
    }

    public void loginByWeibo(Activity context) {
        weiboLogin = new RennLogin(context);
        weiboLogin.setCallback(callback);
        weiboLogin.login();
    }

    /**
     * Must be called from the hosting Activity's onActivityResult; it is forwarded to qqLogin and
     * wechatLogin whenever they have been created.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqLogin != null) {
            qqLogin.onActivityResult(requestCode, resultCode, data);
        }
        if (wechatLogin != null) {
            wechatLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setLoginCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
