/*
 * Passes the camera and album choices of the attachment popup to the forward editor activity; the
 * cancel callback has an empty body.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.widget.AttachmentPopup;

/**
 * The picture source popup of the forward editor: camera or album.
 */
class ShareDialogListener implements AttachmentPopup.OnItemClickListener {
    final ForwardToGroupEditorActivity activity;

    ShareDialogListener(ForwardToGroupEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraClick() {
        activity.openCamera();
    }

    @Override
    public void onAlbumClick() {
        activity.openAlbum();
    }

    @Override
    public void onCancelClick() {
    }
}
