/*
 * Runnable that closes the create-topic attachment popup; the null check lets it run before the
 * popup has been built.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class AttachmentPopupDismisser implements Runnable {
    final CreateTopicActivity activity;

    AttachmentPopupDismisser(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void run() {
        if (this.activity.attachmentPopup != null) {
            this.activity.attachmentPopup.dismiss();
        }
    }
}
