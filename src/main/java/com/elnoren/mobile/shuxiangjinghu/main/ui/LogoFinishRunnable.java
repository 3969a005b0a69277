/*
 * Runnable that calls finish() on the Logo instance it was built with.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

class LogoFinishRunnable implements Runnable {
    final Logo logo;

    LogoFinishRunnable(Logo logo) {
        this.logo = logo;
    }

    @Override
    public void run() {
        this.logo.finish();
    }
}
