/*
 * Service connection for the profile fragment. Once bound, it stores the AccountBinder in the
 * fragment and registers the fragment's login and logout listeners on it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class LoginServiceConnection implements ServiceConnection {
    final PersonProfileFragment owner;

    LoginServiceConnection(PersonProfileFragment personProfileFragment) {
        this.owner = personProfileFragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder leaves accountBinder unset, so callers must check it, as
        // LogoutDialogListener does.
        if (service != null) {
            owner.accountBinder = (AccountService.AccountBinder) service;
            owner.accountBinder.addLoginListener(owner.loginListener);
            owner.accountBinder.addLogoutListener(owner.logoutListener);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
