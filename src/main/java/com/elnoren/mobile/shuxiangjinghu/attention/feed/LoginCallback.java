/*
 * Reloads the attention feed when the bound account service reports a successful login. Login
 * start and login errors are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class LoginCallback implements LoginViewCallback {

    final AttentionFragment fragment;

    LoginCallback(AttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        // loadData chooses the page from the list state, so an empty feed starts again at page 1.
        fragment.loadData();
    }

    @Override
    public void onLoginError(LoginError error) {
    }

}
