/*
 * Long-press handler for an attachment's content view: it opens the forward popup above that view,
 * except when the attachment's type is 19, where the long press does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

final class AttachmentLongClickHandler implements ViewAttachment.ContentLongClickListener {
    /**
     * Both fields are fixed at construction; the view also anchors the popup.
     */
    final Attachment attachment;
    final ViewAttachment view;

    AttachmentLongClickHandler(Attachment attachment, ViewAttachment view) {
        this.attachment = attachment;
        this.view = view;
    }

    @Override
    public void onContentLongClick() {
        if (attachment.getAttachmentType() != 19) {
            AttachmentPopupHelper.showForwardPopup(view, attachment);
        }
    }
}
