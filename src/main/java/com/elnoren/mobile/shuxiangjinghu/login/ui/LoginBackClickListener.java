/*
 * Click listener that routes a back button tap to the login activity's normal back handling.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
