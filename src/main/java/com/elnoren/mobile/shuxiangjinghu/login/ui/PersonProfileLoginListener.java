/*
 * Login callback for the profile fragment. On success it rereads the user from LoginManager rather
 * than using the passed-in user, then reloads and rebinds the user views and loads the flower
 * count. Start and error events are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class PersonProfileLoginListener implements LoginViewCallback {
    final PersonProfileFragment owner;

    PersonProfileLoginListener(PersonProfileFragment personProfileFragment) {
        owner = personProfileFragment;
    }

    @Override
    public void onLoginSuccess(UnitInfo unit, UserInfo user) {
        owner.userInfo = LoginManager.getInstance(owner.context).getUserInfo();
        // The returned unit is discarded.
        LoginManager.getInstance(owner.context).getUnitInfo();

        owner.reloadUserInfo();

        owner.bindUserInfo();
        owner.loadFlowerCount();
    }

    @Override
    public void onLoginError(LoginError error) {

    }

    @Override
    public void onLoginStart() {

    }
}
