/*
 * Long-press callback for an attachment's content. It hands the item view and attachment fixed at
 * construction, plus the adapter, to TopicBodyView.onAttachmentClick, so a long press is handled
 * by the same method that a click is.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;

class AttachmentViewCallback implements ViewAttachment.ContentLongClickListener {
    final TopicBodyView adapter;
    final AttachmentItemView itemView;
    final Attachment attachment;

    AttachmentViewCallback(TopicBodyView adapter, AttachmentItemView h, Attachment attachment) {
        this.adapter = adapter;
        this.itemView = h;
        this.attachment = attachment;
    }

    @Override
    public void onContentLongClick() {
        TopicBodyView.onAttachmentClick(adapter, itemView, attachment);
    }
}
