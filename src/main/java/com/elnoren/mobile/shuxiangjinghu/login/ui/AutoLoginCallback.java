/*
 * Turns login outcomes for the auto-login screen into an activity result and then closes the
 * screen. When login starts, the stored login user prefs are cleared. A successful login returns
 * RESULT_OK with isLoginSuccess set. An error returns RESULT_CANCELED with the error code, and in
 * most cases also shows a toast.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.main.ui.LoginUserPrefs;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.ToastUtils;

class AutoLoginCallback implements LoginViewCallback {
    final AutoLoginActivity activity;

    AutoLoginCallback(AutoLoginActivity autoLoginActivity) {
        this.activity = autoLoginActivity;
    }

    @Override
    public void onLoginStart() {
        LoginUserPrefs.clear(activity);
    }

    @Override
    public void onLoginSuccess(UnitInfo unitInfo, UserInfo userInfo) {
        Intent intent = new Intent();
        intent.putExtra("isLoginSuccess", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onLoginError(LoginError result) {
        Intent intent = new Intent();
        // msg starts as null, so a null result goes straight to the string-resource fallback
        // further down.
        String msg = null;
        if (result != null) {
            msg = result.getMessage();
            intent.putExtra("errorCode", result.getErrorCode());
            // Error code -5 skips the toast: the binder opens a web viewer with the error, and the
            // activity then closes with RESULT_CANCELED.
            if (result.getErrorCode() == -5) {
                activity.binder.openWebViewer(activity, result);
                activity.setResult(Activity.RESULT_CANCELED, intent);
                activity.finish();
                return;
            }
            // An error with no message gets one built from its code; for example, code 500 gives a
            // message ending in "(httpStatus:500)".
            if (TextUtils.isEmpty(msg)) {
                msg = "登录失败(httpStatus:" + result.getErrorCode() + ")";
            }
        }

        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.auto_login_faild);
        }

        ToastUtils.show(activity, msg);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
