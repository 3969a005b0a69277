package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.util.Log;

import com.easemob.EMCallBack;

/**
 * Result of the greeting sent to a new friend; it is only logged, the friendship stands either
 * way.
 */
class GreetingSendCallback implements EMCallBack {
    final AddFriendTask task;

    GreetingSendCallback(AddFriendTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        Log.d("AddFriendTask", "greeting sent");
    }

    @Override
    public void onError(int code, String message) {
        Log.w("AddFriendTask", "greeting not sent: " + code + " " + message);
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
