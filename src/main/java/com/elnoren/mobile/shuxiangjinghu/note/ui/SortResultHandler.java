/*
 * Shows the outcome of saving a sort order as a toast: message 0 means success, 1 means failure,
 * and other codes do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Handler;
import android.os.Message;

import com.fanzhou.util.ToastUtils;

class SortResultHandler extends Handler {

    final GroupListInNoteSortCoverActivity activity;

    /**
     * The no-argument Handler constructor binds to the creating thread's looper, so this must be
     * built on a thread that has one.
     */
    SortResultHandler(GroupListInNoteSortCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                ToastUtils.show(activity, "排序成功");
                break;
            case 1:
                ToastUtils.show(activity, "排序失败");
                break;
        }
    }
}
