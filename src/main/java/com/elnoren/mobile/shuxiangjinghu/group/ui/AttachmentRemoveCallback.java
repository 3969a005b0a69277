/*
 * Handles the remove action of one attachment row in the forward editor by undoing both the data
 * side and the view side of that attachment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;

class AttachmentRemoveCallback implements AttachmentItemView.OnRemoveListener {
    final ForwardToGroupEditorActivity activity;
    final Attachment attachment;
    final AttachmentItemView itemView;

    AttachmentRemoveCallback(ForwardToGroupEditorActivity activity, Attachment attachment, AttachmentItemView itemView) {
        this.activity = activity;
        this.attachment = attachment;
        this.itemView = itemView;
    }

    @Override
    public void onRemove() {
        // Both steps keep selectedAttachments and the rows in attachmentLayout in step; removing
        // one without the other leaves them out of sync.
        this.activity.selectedAttachments.remove(this.attachment);
        this.activity.attachmentLayout.removeView(this.itemView);
    }
}
