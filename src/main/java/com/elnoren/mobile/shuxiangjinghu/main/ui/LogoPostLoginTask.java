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
        // The returned instance is not used.
        LoginManager.getInstance(this.logo.getApplicationContext());
        this.logo.enterApp();
    }
}
