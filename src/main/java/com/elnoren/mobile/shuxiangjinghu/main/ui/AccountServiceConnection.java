/*
 * Hooks a PersonalCenterFragment into the account service: on connect the binder is cast to
 * AccountService.LoginBinder and kept on the fragment, and the fragment's login and logout
 * listeners are registered; on disconnect they are removed through that stored binder.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

/**
 * 账户服务连接
 * 绑定登录和登出监听器
 */
class AccountServiceConnection implements ServiceConnection {

    final PersonalCenterFragment owner;

    AccountServiceConnection(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stored before the listeners are added, because onServiceDisconnected reads
        // owner.accountService to unregister them.
        owner.accountService = (AccountService.LoginBinder) service;
        owner.accountService.addLoginListener(owner.loginListener);
        owner.accountService.addLogoutListener(owner.logoutListener);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.accountService.removeLoginListener(owner.loginListener);
        owner.accountService.removeLogoutListener(owner.logoutListener);
    }
}
