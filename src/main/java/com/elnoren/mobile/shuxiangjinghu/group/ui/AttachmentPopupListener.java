/*
 * Routes attachment-popup choices to the create-topic activity. Camera and album each start their
 * picker and then call scheduleDelayedAction, in that order. Cancel does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.widget.AttachmentPopup;

class AttachmentPopupListener implements AttachmentPopup.OnItemClickListener {
    final CreateTopicActivity activity;

    AttachmentPopupListener(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onCameraClick() {
        this.activity.takePhoto();
        this.activity.scheduleDelayedAction();
    }

    @Override
    public void onAlbumClick() {
        this.activity.openAlbum();
        this.activity.scheduleDelayedAction();
    }

    @Override
    public void onCancelClick() {
    }
}
