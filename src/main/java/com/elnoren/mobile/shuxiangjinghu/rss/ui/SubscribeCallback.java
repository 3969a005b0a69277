package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.fanzhou.task.TaskCallback2;

/**
 * Tells the screen of each channel the subscriber added, with the folder it goes to.
 */
class SubscribeCallback extends TaskCallback2 {

    final RssChannelContentActivity activity;
    final long folderId;

    SubscribeCallback(RssChannelContentActivity activity, long folderId) {
        this.activity = activity;
        this.folderId = folderId;
    }

    @Override
    public void onUpdateProgress(Object progress) {
        if (progress instanceof RssChannelInfo) {
            activity.onAddChannel((RssChannelInfo) progress, "订阅成功", 1, folderId);
        }
    }
}
