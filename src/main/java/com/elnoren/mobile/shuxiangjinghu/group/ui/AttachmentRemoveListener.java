/*
 * Removal handler bound to one attachment and its row view. When the row's remove control fires,
 * it drops that attachment from the activity's selected list and the row from the attachment
 * layout.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;

class AttachmentRemoveListener implements AttachmentItemView.OnRemoveListener {
    final Attachment attachment;
    final AttachmentItemView itemView;
    final CreateTopicActivity activity;

    AttachmentRemoveListener(CreateTopicActivity createTopicActivity, Attachment attachment, AttachmentItemView attachmentItemView) {
        this.activity = createTopicActivity;
        this.attachment = attachment;
        this.itemView = attachmentItemView;
    }

    @Override
    public void onRemove() {
        // List.remove(Object) matches by equals, so if two equal attachments are present, only the
        // first one is removed.
        this.activity.selectedAttachments.remove(this.attachment);
        this.activity.attachmentLayout.removeView(this.itemView);
        // updateSendButton runs after both removals, so it sees the updated attachment list.
        this.activity.updateSendButton();
    }
}
