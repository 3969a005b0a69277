/*
 * Resets the manager's message notifier, then asks the chat SDK to log out, relaying the SDK's
 * success, error and progress events unchanged to the caller's callback. It runs on whatever
 * thread executes the Runnable.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * Logs the chat account out on its own thread and clears the chat notifications; the callback
 * hears the outcome.
 */
class LoginTask implements Runnable {

    final ChatManager2 manager;
    final EMCallBack callback;

    /**
     * The callback may be null; every relay below checks it, so a caller that needs no result can
     * pass null.
     */
    LoginTask(ChatManager2 manager, EMCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.d("ChatManager", "注销聊天服务器");
        // messageNotifier is shared with ChatManager2 and may be null, in which case the reset is
        // skipped.
        if (manager.messageNotifier != null) {
            manager.messageNotifier.reset();
        }
        // Logout is asked for after the notifier reset, whatever the outcome turns out to be.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
