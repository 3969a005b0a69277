/*
 * Routes the two cloud disk menu actions back to the reply editor: opening the cloud disk calls
 * openCloudDiskEditor, and the forward-cloud action calls openWebViewer.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

class AttachmentSourceListener implements CloudDiskMenu.CloudDiskActionListener {

    final TopicReplyEditorActivity activity;

    AttachmentSourceListener(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenCloudDisk() {
        activity.openCloudDiskEditor();
    }

    @Override
    public void onOpenForwardCloud() {
        activity.openWebViewer();
    }

}
