/*
 * Shows a progress value as a percentage in the fragment's progress text, so 42 becomes "42%".
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

class ProgressTextRunnable implements Runnable {
    final PersonProfileFragment owner;
    final int progress;

    ProgressTextRunnable(PersonProfileFragment fragment, int progress) {
        this.owner = fragment;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.progressText.setText(progress + "%");
    }
}
