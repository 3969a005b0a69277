/*
 * Holds one batch of member items built by MemberBatchThread2 and, when the fragment's handler
 * runs it, passes the batch to refreshMoocMembers.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import java.util.List;

class BatchPostRunnable implements Runnable {
    final MemberBatchThread2 batchThread;
    final List members;

    BatchPostRunnable(MemberBatchThread2 runnable, List memberInfos) {
        batchThread = runnable;
        members = memberInfos;
    }

    @Override
    public void run() {
        batchThread.owner.refreshMoocMembers(members);
    }
}
