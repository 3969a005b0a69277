package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

/**
 * 账号操作回调接口的绑定
 * 
 */
class AccountServiceConnection implements ServiceConnection {
    final MyAndFriendsSubDataFragment fragment;
    AccountServiceConnection(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is kept on the fragment so login and logout events reach its listeners.
        // shelfCallback gets it only if it already exists.
        fragment.accountListener = ((AccountService.AccountBinder) service);
        fragment.accountListener.addLoginListener(fragment.loginListener);
        fragment.accountListener.addLogoutListener(fragment.logoutListener);
        if (fragment.shelfCallback != null) {
            fragment.shelfCallback.setAccountBinder(fragment.accountListener);
        }
    }

    /**
     * Nothing is undone here: accountListener keeps the old binder.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
