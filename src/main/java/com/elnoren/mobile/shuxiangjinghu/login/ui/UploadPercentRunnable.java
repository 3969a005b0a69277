/*
 * UploadProgressListener posts this to set its fragment's avatar progress label, so 100 becomes
 * "100%".
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

class UploadPercentRunnable implements Runnable {
    final UploadProgressListener parent;
    final int percent;

    UploadPercentRunnable(UploadProgressListener parent, int percent) {
        this.parent = parent;
        this.percent = percent;
    }

    @Override
    public void run() {
        parent.fragment.avatarProgressText.setText(percent + "%");
    }
}
