/*
 * Marks the edit fragment as uploading an avatar, then passes the stored response text to
 * handleUploadResponse.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

class DelayedLoadRunnable implements Runnable {
    final UserInfoEditFragment target;
    final String text;

    DelayedLoadRunnable(UserInfoEditFragment target, String text) {
        this.target = target;
        this.text = text;
    }

    @Override
    public void run() {
        // Set first so the flag is already true while handleUploadResponse runs.
        target.uploadingAvatar = true;
        target.handleUploadResponse(text);
    }
}
