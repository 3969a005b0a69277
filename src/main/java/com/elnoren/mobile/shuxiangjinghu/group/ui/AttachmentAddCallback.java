package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;

/**
 * After the helper changed the attachments, the send button follows.
 */
class AttachmentAddCallback implements NoteAttachmentHelper.AttachmentCallback {
    final CreateTopicActivity activity;

    AttachmentAddCallback(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachmentsChanged() {
        activity.updateSendButton();
    }
}
