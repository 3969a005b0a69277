/*
 * Drives the verify-code button of PersonEmailPhoneEditActivity from VerifyCodeTimer events: each
 * tick shows the seconds left, finishing calls setCodeButtonEnabled(false), and a reset calls
 * setCodeButtonEnabled(true) and sets retry text.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.elnoren.mobile.shuxiangjinghu.login.VerifyCodeTimer;

class CountdownCallback implements VerifyCodeTimer.CountdownListener {
    final PersonEmailPhoneEditActivity activity;

    CountdownCallback(PersonEmailPhoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountdownFinished() {
        activity.setCodeButtonEnabled(false);
    }

    @Override
    public void onCountdownTick(int secondsLeft) {
        // With secondsLeft 30 the button reads "30s后重新获取"; only the text changes here, not whether
        // the button is enabled.
        activity.getCodeButton.setText(secondsLeft + "s后重新获取");
    }

    @Override
    public void onCountdownReset() {
        activity.setCodeButtonEnabled(true);
        activity.getCodeButton.setText("重新获取");
    }
}
