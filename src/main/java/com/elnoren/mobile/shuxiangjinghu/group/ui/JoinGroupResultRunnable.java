/*
 * Runs on the fragment's handler after JoinGroupThread finishes. If the activity is alive and the
 * fragment attached, any non-empty message is shown as a toast. The group is opened only on
 * success.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class JoinGroupResultRunnable implements Runnable {
    final boolean success;
    final JoinGroupThread joinThread;
    final String message;

    JoinGroupResultRunnable(JoinGroupThread joinThread, String message, boolean success) {
        this.joinThread = joinThread;
        this.message = message;
        this.success = success;
    }

    @Override
    public void run() {
        if (!this.joinThread.fragment.activity.isFinishing() && this.joinThread.fragment.isAdded()) {
            // On success the thread leaves the message as its initial empty string, so no toast
            // appears. On failure the exception text is shown.
            if (!StringUtils.isEmpty(this.message)) {
                ToastUtils.show(this.joinThread.fragment.activity, this.message);
            }
            if (this.success) {
                TopicListFragment2.openGroup(this.joinThread.fragment, this.joinThread.groupId);
            }
        }
    }
}
