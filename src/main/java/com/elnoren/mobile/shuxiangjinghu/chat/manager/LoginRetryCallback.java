package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.EMCallBack;

/**
 * Repeats the original login once logout succeeds. If logout fails, the caller's callback is never
 * called.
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
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
