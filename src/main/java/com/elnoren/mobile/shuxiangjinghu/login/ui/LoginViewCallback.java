package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

/**
 * Listener for login start, login success and login failure events.
 */
public interface LoginViewCallback {
    void onLoginSuccess(UnitInfo unit, UserInfo user);

    void onLoginError(LoginError error);

    void onLoginStart();
}
