package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.view.View;

class LogoShowSplashRunnable implements Runnable {
    final Logo logo;

    LogoShowSplashRunnable(Logo logo) {
        this.logo = logo;
    }

    @Override
    public void run() {
        // Hides the error tip and brings back the try button.
        this.logo.errorTip.setVisibility(View.GONE);
        this.logo.tryButton.setVisibility(View.VISIBLE);
    }
}
