/*
 * Selects the second login tab, index 1, moving the indicator and the flipper together so they
 * stay in step.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class LoginTabSecondClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginTabSecondClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveTabIndicator(1);
        activity.loginFlipper.setDisplayedChild(1);
    }
}
