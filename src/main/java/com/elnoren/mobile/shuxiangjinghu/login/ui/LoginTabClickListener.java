/*
 * Selects the first login tab by moving the indicator to index 0 and showing child 0 of the
 * flipper, which keeps the two in step.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class LoginTabClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginTabClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveTabIndicator(0);
        activity.loginFlipper.setDisplayedChild(0);
    }
}
