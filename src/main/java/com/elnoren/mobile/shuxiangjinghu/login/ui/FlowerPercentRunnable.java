/*
 * Runnable that writes a fixed percent into UserDetailFragment's avatar progress label, so 7
 * becomes "7%".
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

class FlowerPercentRunnable implements Runnable {
    final UserDetailFragment fragment;
    final int percent;

    FlowerPercentRunnable(UserDetailFragment fragment, int percent) {
        this.fragment = fragment;
        this.percent = percent;
    }

    @Override
    public void run() {
        fragment.avatarProgressText.setText(percent + "%");
    }
}
