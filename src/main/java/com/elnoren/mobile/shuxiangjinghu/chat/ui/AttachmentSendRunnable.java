package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

import java.util.List;

/** Sends the attachments the intent carried, once the chat is set up. */
class AttachmentSendRunnable implements Runnable {

    final ChattingActivity activity;
    final List<Attachment> attachments;

    AttachmentSendRunnable(ChattingActivity activity, List<Attachment> attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.sendAttachments(attachments);
        }
    }
}
