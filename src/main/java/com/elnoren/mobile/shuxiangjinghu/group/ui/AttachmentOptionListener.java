package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;

/**
 * Removing an attachment row drops the attachment from the topic being written.
 */
class AttachmentOptionListener implements AttachmentItemView.OnRemoveListener {
    final CreateTopicActivity activity;
    final Attachment attachment;
    final AttachmentItemView itemView;

    AttachmentOptionListener(CreateTopicActivity activity, Attachment attachment, AttachmentItemView itemView) {
        this.activity = activity;
        this.attachment = attachment;
        this.itemView = itemView;
    }

    @Override
    public void onRemove() {
        activity.selectedAttachments.remove(attachment);
        activity.attachmentLayout.removeView(itemView);
        activity.updateSendButton();
    }
}
