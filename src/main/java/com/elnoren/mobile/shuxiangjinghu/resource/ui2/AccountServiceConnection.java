/*
 * Connects the account service to whichever of two fragment kinds was passed in; each constructor
 * fills one fragment field and sets the other to null. On connection the binder is cast to the
 * type that fragment expects: LoginBinder for the home fragment, AccountBinder for the sub-data
 * fragment. Both the login and the logout listener are then registered on it. The binder is also
 * handed to the fragment's presenter or shelf callback when that object already exists.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

/**
 * 账号操作回调接口的绑定
 * Hands the account service binder to the fragment and registers its login and logout listeners.
 */
class AccountServiceConnection implements ServiceConnection {
    /**
     * Exactly one of these two fields is non-null, chosen by the constructor used.
     */
    final MyAndFriendsSubDataFragment fragment;
    final ResourceHomeFragment homeFragment;
    AccountServiceConnection(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
        this.homeFragment = null;
    }

    AccountServiceConnection(ResourceHomeFragment fragment) {
        this.fragment = null;
        this.homeFragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The home fragment branch is tested first and returns, so the sub-data code below runs
        // only when the sub-data constructor was used.
        if (homeFragment != null) {
            homeFragment.loginChecker = (AccountService.LoginBinder) service;
            homeFragment.loginChecker.addListener(homeFragment.loginListener);
            homeFragment.loginChecker.addListener(homeFragment.logoutListener);
            // The presenter may not exist yet when the service connects, so the binder is passed
            // on only if it does.
            if (homeFragment.resourcePresenter != null) {
                homeFragment.resourcePresenter.setAccountBinder(homeFragment.loginChecker);
            }
            return;
        }
        // This is a different binder type from the home branch; a binder of the wrong type here
        // throws ClassCastException.
        fragment.accountListener = ((AccountService.AccountBinder) service);
        fragment.accountListener.addLoginListener(fragment.loginListener);
        fragment.accountListener.addLogoutListener(fragment.logoutListener);
        // The shelf callback gets the binder only if it has already been created.
        if (fragment.shelfCallback != null) {
            fragment.shelfCallback.setAccountBinder(fragment.accountListener);
        }
    }

    /**
     * Nothing is undone here: accountListener keeps the old binder.
     * Disconnection leaves loginChecker and its listeners as they were.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
