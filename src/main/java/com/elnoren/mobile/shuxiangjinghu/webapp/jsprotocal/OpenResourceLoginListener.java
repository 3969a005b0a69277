/*
 * Login callback for the open-resource handler. Only success acts: it resumes the resource opening
 * that waited for login.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class OpenResourceLoginListener
        implements LoginViewCallback {

    final OpenResourceProtocolExecutor owner;

    OpenResourceLoginListener(OpenResourceProtocolExecutor owner) {
        this.owner = owner;
    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        // resourceOpener is set only by execute, so a login that finishes before any open request
        // does nothing.
        if (owner.resourceOpener != null) {
            owner.resourceOpener.resume();
        }
    }

    @Override
    public void onLoginError(LoginError loginError) {

    }
}
