/*
 * Forwards both cloud-disk menu actions to the matching create-topic activity methods, one call
 * each. It holds no state beyond the activity reference.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

class CloudDiskActionAdapter implements CloudDiskMenu.CloudDiskActionListener {
    final CreateTopicActivity activity;

    CloudDiskActionAdapter(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void onOpenCloudDisk() {
        this.activity.openCloudDisk();
    }

    @Override
    public void onOpenForwardCloud() {
        this.activity.openForwardCloud();
    }
}
