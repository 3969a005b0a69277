package com.elnoren.mobile.shuxiangjinghu.main.ui;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.task.TaskCallback2;

class LogoPostLoginTask extends TaskCallback2 {
    final Logo logo;

    LogoPostLoginTask(Logo logo) {
        this.logo = logo;
    }

    @Override
    public void onPostExecute(Object result) {
        // A saved login goes on into the app; without one (or when it must be validated) the
        // login choice is shown.
        if (LoginManager.getInstance(this.logo.getApplicationContext()).isLoggedIn() && !this.logo.needsValidation) {
            this.logo.enterApp();
        } else {
            this.logo.startSplashAnimation();
        }
    }
}
