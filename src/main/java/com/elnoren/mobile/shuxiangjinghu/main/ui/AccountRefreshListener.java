/*
 * Serves as the account service's logout listener: on exit it asks SubscriptionFragment to check
 * the server again and reload its apps.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.login.ui.ExitCallback;

class AccountRefreshListener implements ExitCallback {
    final SubscriptionFragment fragment;

    AccountRefreshListener(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExit() {
        fragment.fetchSubscriptions();
    }
}
