package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.push.PushManager;

/**
 * Told by PushManager when the device was removed from push at logout. Logout does not wait for
 * it; a failure is only logged, the server drops the device with its session.
 */
class PushUnregisterCallback implements PushManager.UnregisterCallback {
    private static final String TAG = "PushUnregister";
    final AccountService.LoginBinder binder;

    PushUnregisterCallback(AccountService.LoginBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onUnregistered(boolean success) {
        if (!success) {
            Log.w(TAG, "push unregistration failed");
        }
    }
}
