/*
 * Login callbacks for the Logo screen: a starting login clears the stored user id, a success
 * enters the app, and an error shows the retry button and a toast. Success handling and the
 * user-facing error handling run only while logo.needsValidation is true. The error-code check at
 * the end runs either way.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginPrefs;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class LogoLoginListener implements LoginViewCallback {
    final Logo logo;

    LogoLoginListener(Logo logo) {
        this.logo = logo;
    }

    @Override
    public void onLoginStart() {
        // Wipes the saved id before each attempt, so an id from an earlier login does not remain
        // if this one fails.
        LoginUserPrefs.clear(this.logo);
    }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        if (this.logo.needsValidation) {
            LoginPrefs.setLoggedIn(this.logo, true);
            this.logo.enterApp();
            this.logo.waitProgress.setVisibility(View.GONE);
            this.logo.tryButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginError(LoginError error) {
        // Set on every error, even when needsValidation is false and nothing is shown to the user.
        this.logo.autoLoginFailed = true;
        if (this.logo.needsValidation) {
            LoginManager.getInstance(this.logo).saveUserInfo(this.logo.userInfo);
            LoginManager.getInstance(this.logo).saveUnitInfo(this.logo.unitInfo);
            this.logo.showTryButton();
            // Falls back to the auto_login_faild string when the error is null or its message is
            // blank.
            String errorInfo = error != null ? error.getErrorMsg() : null;
            if (StringUtils.isBlank(errorInfo)) {
                errorInfo = this.logo.getString(R.string.auto_login_faild);
            }
            ToastUtils.showToast(this.logo, errorInfo);
        }
        // An error code of -5 sets showPromoWebApp and keeps the error object as webConfig,
        // whether or not needsValidation is set.
        if (error != null && error.getErrorCode() == -5) {
            this.logo.showPromoWebApp = true;
            this.logo.webConfig = error;
        }
    }
}
