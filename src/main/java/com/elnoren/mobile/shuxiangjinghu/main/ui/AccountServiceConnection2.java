/*
 * Receives the AccountService binder for an AccountServiceManager. It stores the binder on the
 * manager and registers the manager's listener dispatcher with it. When LoginManager reports no
 * logged-in user, it also asks the manager to reset account state.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

class AccountServiceConnection2 implements ServiceConnection {

    final AccountServiceManager manager;

    AccountServiceConnection2(AccountServiceManager accountServiceManager) {
        manager = accountServiceManager;
    }

    @Override
    public void onServiceConnected(ComponentName name,
                                   IBinder service) {
        // The cast expects the bound service to return a LoginBinder, and the manager's other
        // methods read this field only after it is set here.
        manager.accountBinder = (AccountService.LoginBinder) service;
        manager.accountBinder.addLoginListener(manager.listeners);
        if (!LoginManager.getInstance(manager.context.getApplicationContext()).isLoggedIn()) {
            manager.resetAccountState();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
