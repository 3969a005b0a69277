package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class MineFragmentLoginListener implements LoginViewCallback {

    private final MineFragment fragment;

    MineFragmentLoginListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginStart() {
    }

    /**
     * Only a successful login reloads data. Start and error leave the fragment's data as it was.
     */
    @Override
    public void onLoginSuccess(UnitInfo unit, UserInfo user) {
        fragment.loadData();
    }

    @Override
    public void onLoginError(LoginError error) {
    }
}
