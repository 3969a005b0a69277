/*
 * Adapts the cloud disk menu's two callbacks to the forward editor. Opening the cloud disk calls
 * openCloudDisk, and forwarding from cloud calls openCloudUrl.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

class CloudDiskCallbackHandler implements CloudDiskMenu.CloudDiskActionListener {
    final ForwardEditorActivity editor;

    CloudDiskCallbackHandler(ForwardEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onOpenCloudDisk() {
        this.editor.openCloudDisk();
    }

    @Override
    public void onOpenForwardCloud() {
        this.editor.openCloudUrl();
    }
}
