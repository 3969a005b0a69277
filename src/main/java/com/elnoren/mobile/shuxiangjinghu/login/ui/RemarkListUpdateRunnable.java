/*
 * Runs on the UI thread with the parameters built by RemarkLoadThread and submits them as a
 * request, unless the screen is already finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import java.util.List;

class RemarkListUpdateRunnable implements Runnable {
    final RemarkLoadThread parent;
    final List list;

    RemarkListUpdateRunnable(RemarkLoadThread parent, List list) {
        this.parent = parent;
        this.list = list;
    }

    @Override
    public void run() {
        // Skipping a finishing activity avoids sending a request for a screen that is closing.
        if (!parent.activity.activity.isFinishing()) {
            parent.activity.submitRequest(list);
        }

    }
}
