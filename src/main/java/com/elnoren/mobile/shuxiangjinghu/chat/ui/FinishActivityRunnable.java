/*
 * Finishes the voice call screen when run, unless it is already finishing, so a late run does
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/** Closes the voice call screen. */
class FinishActivityRunnable implements Runnable {

    final VoiceCallActivity activity;

    FinishActivityRunnable(VoiceCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
