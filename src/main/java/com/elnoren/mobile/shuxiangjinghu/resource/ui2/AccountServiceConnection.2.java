package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

/**
 * Hands the account service binder to the fragment and registers its login and logout listeners.
 */
class AccountServiceConnection implements ServiceConnection {
    final ResourceHomeFragment fragment;

    AccountServiceConnection(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.loginChecker = (AccountService.LoginBinder) service;
        fragment.loginChecker.addListener(fragment.loginListener);
        fragment.loginChecker.addListener(fragment.logoutListener);
        // The presenter may not exist yet when the service connects. In that case it gets no
        // binder here.
        if (fragment.resourcePresenter != null) {
            fragment.resourcePresenter.setAccountBinder(fragment.loginChecker);
        }
    }

    /**
     * Disconnection leaves loginChecker and its listeners as they were.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
