/*
 * Passes the cloud disk menu's two actions on to the owning reply activity: opening the cloud disk
 * calls openCloudDiskEdit, and forwarding to the cloud calls openWebViewer.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

class CloudDiskCallbackAdapter implements CloudDiskMenu.CloudDiskActionListener {
    final AbstractReplyActivity owner;

    CloudDiskCallbackAdapter(AbstractReplyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onOpenCloudDisk() {
        owner.openCloudDiskEdit();
    }

    @Override
    public void onOpenForwardCloud() {
        owner.openWebViewer();
    }
}
