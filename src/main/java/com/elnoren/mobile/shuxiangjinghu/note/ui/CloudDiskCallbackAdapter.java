package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

/**
 * Routes edit to openCloudDiskEdit and view to openWebViewer on the owning fragment.
 */
class CloudDiskCallbackAdapter implements CloudDiskMenu.CloudDiskActionListener {
    final ReplyEditorFragment owner;

    CloudDiskCallbackAdapter(ReplyEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEditSelected() {
        owner.openCloudDiskEdit();
    }

    @Override
    public void onViewSelected() {
        owner.openWebViewer();
    }
}
