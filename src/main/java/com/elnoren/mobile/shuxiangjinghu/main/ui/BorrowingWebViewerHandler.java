/*
 * Handles message code 0 by showing a no-data toast and clearing the viewer's content to an empty
 * string; any other code only reaches the base Handler.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Handler;
import android.os.Message;

import com.fanzhou.util.ToastUtils;

class BorrowingWebViewerHandler extends Handler {

    final BorrowingInformationWebViewer viewerActivity;

    BorrowingWebViewerHandler(BorrowingInformationWebViewer viewerActivity) {
        this.viewerActivity = viewerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            ToastUtils.showText(viewerActivity, "当前频道没有数据");
            viewerActivity.setContent("");
        }
    }

}
