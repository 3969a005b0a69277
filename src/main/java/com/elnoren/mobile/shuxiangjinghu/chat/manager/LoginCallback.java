/*
 * Receives the SDK's login results and posts each one as a task to the manager's mainHandler. The
 * caller's optional callback therefore runs on the handler's thread, whatever thread the SDK
 * reported on.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * 登陆聊天系统回调
 */
class LoginCallback implements EMCallBack {
    final ChatManager2 manager;
    final EMCallBack callback;

    LoginCallback(ChatManager2 manager, EMCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        manager.mainHandler.post(new LoginSuccessTask(this));
    }

    @Override
    public void onProgress(final int progress, final String status) {
        Log.d("ChatManager", "登陆聊天服务器中。。。" + progress + " ; " + status);
        manager.mainHandler.post(new LoginProgressTask(this, progress, status));
    }

    @Override
    public void onError(final int code, final String message) {
        Log.d("ChatManager", "登陆聊天服务器失败！" + message);
        manager.mainHandler.post(new LoginErrorTask(this, code, message));
    }
}
