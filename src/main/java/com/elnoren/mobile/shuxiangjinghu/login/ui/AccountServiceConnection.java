/*
 * Connects a UserDetailFragment to the account service. When the service binds, the binder is
 * stored on the fragment and the fragment's account callback is registered on it as a logout
 * listener.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定 AccountService 后注册登录监听
 */
class AccountServiceConnection implements ServiceConnection {

    final UserDetailFragment owner;

    AccountServiceConnection(UserDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // A null binder is ignored, which leaves owner.accountService as it was.
        if (iBinder != null) {
            // Assumes the service returns an AccountBinder; any other binder type throws
            // ClassCastException.
            owner.accountService = (AccountService.AccountBinder) iBinder;
            // Registration goes through the field assigned just above, so the assignment must come
            // first.
            owner.accountService.addLogoutListener(owner.accountCallback);
        }
    }
}
