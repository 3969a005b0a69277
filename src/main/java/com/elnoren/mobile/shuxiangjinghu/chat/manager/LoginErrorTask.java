/*
 * Runs a login error on mainHandler. Code -1005 first triggers loadImAccount, which is capped at
 * two requests per manager, then the error goes to the caller's callback if any.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

class LoginErrorTask implements Runnable {
    final LoginCallback loginCallback;
    final int code;
    final String message;

    LoginErrorTask(LoginCallback loginCallback, int code, String message) {
        this.loginCallback = loginCallback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // 此错误码时重新加载聊天帐号
        if (code == -1005) {
            loginCallback.manager.loadImAccount();
        }
        if (loginCallback.callback != null) {
            loginCallback.callback.onError(code, message);
        }
    }
}
