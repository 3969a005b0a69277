package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

/**
 * The cloud disk menu of the topic editor: pick from the disk or forward from the cloud.
 */
class CloudDiskMenuListener implements CloudDiskMenu.CloudDiskActionListener {
    final CreateTopicActivity activity;

    CloudDiskMenuListener(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenCloudDisk() {
        activity.openCloudDisk();
    }

    @Override
    public void onOpenForwardCloud() {
        activity.openForwardCloud();
    }
}
