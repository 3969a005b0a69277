package com.elnoren.mobile.shuxiangjinghu.main.ui;

class LogoShowSplashRunnable implements Runnable {
    final Logo logo;

    LogoShowSplashRunnable(Logo logo) {
        this.logo = logo;
    }

    @Override
    public void run() {
        // 8 is View.GONE and 0 is View.VISIBLE; this hides the error tip and brings back the try
        // button.
        this.logo.errorTip.setVisibility(8);
        this.logo.tryButton.setVisibility(0);
    }
}
