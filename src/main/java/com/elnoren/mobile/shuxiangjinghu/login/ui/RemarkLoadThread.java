/*
 * Builds the request parameters off the UI thread, then hands them to RemarkListUpdateRunnable on
 * the UI thread.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import java.util.List;

class RemarkLoadThread extends Thread {
    final UserRemarkActivity activity;

    RemarkLoadThread(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List params = activity.buildParams();
        activity.runOnUiThread(new RemarkListUpdateRunnable(this, params));
    }
}
