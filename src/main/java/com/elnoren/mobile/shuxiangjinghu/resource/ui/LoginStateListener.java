/*
 * Refreshes the homepage after a login succeeds; a login start or error changes nothing here.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.push.PushManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class LoginStateListener implements LoginViewCallback {

    final UnitHomepageFragment fragment;

    LoginStateListener(UnitHomepageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        fragment.updateTitle(unitInfo);
        PushManager.getInstance().register(fragment.activity);
        fragment.loadInviteUnit();
        fragment.refreshFlowers();
        fragment.loadUserFlowerData();
        fragment.loadAvatar();
        fragment.checkIntroduction();
        fragment.checkInviteCode();
    }

    @Override
    public void onLoginError(LoginError error) {
    }
}
