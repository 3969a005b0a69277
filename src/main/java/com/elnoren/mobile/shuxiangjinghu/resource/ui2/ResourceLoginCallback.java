/*
 * Login view callback that sets the fragment's unit title from the unit info of a successful
 * login. Login start and error events leave the fragment unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class ResourceLoginCallback implements LoginViewCallback {
    final ResourceHomeFragment fragment;

    ResourceLoginCallback(ResourceHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginError(LoginError error) {
    }

    @Override
    public void onLoginSuccess(UnitInfo info, UserInfo uInfo) {
        fragment.setUnitTitle(info);
    }

    @Override
    public void onLoginStart() {
    }
}
