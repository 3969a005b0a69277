/*
 * Relays a successful login from the account service to SubscriptionFragment: the title is set
 * from the new unit, push is bound to the fragment's activity, and subscriptions are checked
 * again. Login start and login error events do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.push.PushManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class AccountLoginListener implements LoginViewCallback {
    final SubscriptionFragment fragment;

    AccountLoginListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess(UnitInfo unit, UserInfo user) {
        fragment.showUnitTitle(unit);
        PushManager.getInstance().bindActivity(fragment.activity);
        // This runs last and does nothing if a server check from an earlier call is still
        // outstanding.
        fragment.fetchSubscriptions();
    }

    @Override
    public void onLoginError(LoginError error) {
    }
}
