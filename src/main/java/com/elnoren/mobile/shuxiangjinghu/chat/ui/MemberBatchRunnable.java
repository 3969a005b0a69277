package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import java.util.List;

/**
 * Runs on the fragment's handler thread and passes one batch of member items to updateMoocMembers.
 */
class MemberBatchRunnable implements Runnable {
    final MemberBatchThread batchThread;

    final List batch;

    MemberBatchRunnable(MemberBatchThread batchThread, List batch) {
        this.batchThread = batchThread;
        this.batch = batch;
    }

    @Override
    public void run() {
        batchThread.fragment.updateMoocMembers(batch);
    }
}
