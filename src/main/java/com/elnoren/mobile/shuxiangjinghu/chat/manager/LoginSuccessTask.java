/*
 * Runs on mainHandler after a successful login: logs it, then calls the caller's onSuccess if a
 * callback was given.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.util.Log;

class LoginSuccessTask implements Runnable {
    final LoginCallback loginCallback;

    LoginSuccessTask(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        Log.d("ChatManager", "登陆聊天服务器成功！");
        if (loginCallback.callback != null) {
            loginCallback.callback.onSuccess();
        }
    }
}
