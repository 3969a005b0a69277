/*
 * Receives the login binder when the account service connects and wires it into the fragment. The
 * binder is stored as loginChecker, given the fragment's login and logout listeners, and passed to
 * the resource helper if one exists. Until this runs, actions guarded by loginChecker skip their
 * login check.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

class MineFragmentServiceConnection implements ServiceConnection {

    private final MineFragment fragment;

    MineFragmentServiceConnection(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        fragment.loginChecker = (AccountService.LoginBinder) service;
        fragment.loginChecker.addLoginListener(fragment.loginStateListener);
        fragment.loginChecker.addLogoutListener(fragment.accountListener);
        if (fragment.resourceHelper != null) {
            fragment.resourceHelper.setLoginBinder(fragment.loginChecker);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
