package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.EMCallBack;

/**
 * Repeats the original login once logout succeeds. If logout fails, the caller's callback receives
 * the error.
 */
class LoginRetryCallback implements EMCallBack {
    final ChatManager2 manager;
    final EMCallBack callback;
    final boolean force;

    LoginRetryCallback(ChatManager2 manager, EMCallBack callback, boolean force) {
        this.manager = manager;
        this.callback = callback;
        this.force = force;
    }

    @Override
    public void onSuccess() {
        manager.login(callback, force);
    }

    @Override
    public void onError(int code, String message) {//登出失败
        if (callback != null) {
            callback.onError(code, message);
        }
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
