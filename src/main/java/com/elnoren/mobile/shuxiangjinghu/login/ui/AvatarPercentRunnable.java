/*
 * AvatarUploadTask2 posts this to the fragment's handler. It sets the avatar progress label to the
 * stored percent, so 42 shows "42%".
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

class AvatarPercentRunnable implements Runnable {
    final AvatarUploadTask2 parent;
    final int percent;

    AvatarPercentRunnable(AvatarUploadTask2 parent, int percent) {
        this.parent = parent;
        this.percent = percent;
    }

    @Override
    public void run() {
        parent.fragment.avatarProgressText.setText(percent + "%");
    }
}
