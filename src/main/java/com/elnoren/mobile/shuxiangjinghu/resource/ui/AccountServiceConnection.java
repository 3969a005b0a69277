/*
 * Connects UnitHomepageFragment to the account service. Once bound, the binder is stored on the
 * fragment and the fragment's login and logout listeners are registered on it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

class AccountServiceConnection implements ServiceConnection {

    final UnitHomepageFragment fragment;

    AccountServiceConnection(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The subscription presenter is attached only if it already exists, because binding can finish
     * before the fragment has created it.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.accountService = (AccountService.AccountBinder) service;
        fragment.accountService.addLoginListener(fragment.loginListener);
        fragment.accountService.addLogoutListener(fragment.logoutListener);
        if (fragment.subscriptionPresenter != null) {
            fragment.subscriptionPresenter.attachAccountService(fragment.accountService);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
