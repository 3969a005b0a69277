/*
 * Stores the account service's binder in the screen's accountBinder field while connected and
 * clears it on disconnect, so the screen sees null whenever no binding is live.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

/** Hands the account service's binder to the content center screen. */
class AccountConnection implements ServiceConnection {
    final RssContentCenterResourceActivity activity;

    AccountConnection(RssContentCenterResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Throws ClassCastException if the bound service returns any other binder type.
        activity.accountBinder = (AccountService.LoginBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.accountBinder = null;
    }
}
