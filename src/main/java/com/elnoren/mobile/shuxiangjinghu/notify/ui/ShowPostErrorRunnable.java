/*
 * Main-thread error handler holding a ReplyStartRunnable: it hides the loading view, re-enables
 * the send button that sendNewReply disabled and shows the post-failure toast.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.fanzhou.util.ToastUtils;

class ShowPostErrorRunnable implements Runnable {
    final ReplyStartRunnable host;

    ShowPostErrorRunnable(ReplyStartRunnable host) {
        this.host = host;
    }

    public void run() {
        this.host.fragment.loadingView.setVisibility(View.GONE);
        this.host.fragment.sendButton.setEnabled(true);
        ToastUtils.show(this.host.fragment.activity, "抱歉，回复发表失败~~(>_<)~~，请稍后再试");
    }
}
