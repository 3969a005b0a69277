package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.fanzhou.util.ToastUtils;

/**
 * Told whether the revoke command went out. Once it has, the local copy is deleted and the list
 * redrawn; otherwise the user is told that it failed.
 */
class RevokeSendCallback implements EMCallBack {

    final ChattingActivity activity;
    final EMMessage message;

    RevokeSendCallback(ChattingActivity activity, EMMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.deleteMessage(message);
                activity.messageManager.refresh();
            }
        });
    }

    @Override
    public void onError(int code, String error) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showText(activity, "撤回失败，请稍后重试");
            }
        });
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
