package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

/**
 * Hands a long press on the attachment's content to the message view's long-click listener.
 */
public class LongClickForwarder implements ViewAttachment.ContentLongClickListener {

    final AttachmentMessageView messageView;
    final View.OnLongClickListener listener;

    public LongClickForwarder(AttachmentMessageView messageView, View.OnLongClickListener listener) {
        this.messageView = messageView;
        this.listener = listener;
    }

    @Override
    public void onContentLongClick() {
        listener.onLongClick(messageView);
    }
}
