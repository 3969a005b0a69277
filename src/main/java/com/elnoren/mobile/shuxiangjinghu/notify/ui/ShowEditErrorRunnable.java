/*
 * Posted to the fragment's handler when ReplyPostRunnable fails to build the edit body; it hides
 * the loading view, re-enables send and shows the edit-failure toast.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.fanzhou.util.ToastUtils;

class ShowEditErrorRunnable implements Runnable {
    final ReplyPostRunnable host;

    ShowEditErrorRunnable(ReplyPostRunnable host) {
        this.host = host;
    }

    public void run() {
        this.host.fragment.loadingView.setVisibility(View.GONE);
        this.host.fragment.sendButton.setEnabled(true);
        ToastUtils.show(this.host.fragment.activity, "抱歉，回复编辑失败~~(>_<)~~，请稍后再试");
    }
}
