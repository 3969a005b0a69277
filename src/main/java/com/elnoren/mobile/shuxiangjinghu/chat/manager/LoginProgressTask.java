/*
 * Runs a login progress update on mainHandler and passes the progress value and status unchanged
 * to the caller's callback, if one was given.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

class LoginProgressTask implements Runnable {
    final LoginCallback loginCallback;
    final int progress;
    final String status;

    LoginProgressTask(LoginCallback loginCallback, int progress, String status) {
        this.loginCallback = loginCallback;
        this.progress = progress;
        this.status = status;
    }

    @Override
    public void run() {
        if (loginCallback.callback != null) {
            loginCallback.callback.onProgress(progress, status);
        }
    }
}
