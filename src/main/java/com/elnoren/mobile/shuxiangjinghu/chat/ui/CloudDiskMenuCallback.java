package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;

/** The cloud disk menu of the chat: the disk in the app, or the files of the computer. */
class CloudDiskMenuCallback implements CloudDiskMenu.CloudDiskActionListener {

    final ChattingActivity activity;

    CloudDiskMenuCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpenCloudDisk() {
        activity.openCloudDisk();
    }

    @Override
    public void onOpenForwardCloud() {
        activity.openPcFiles();
    }
}
