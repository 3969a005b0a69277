/*
 * Handles the Allow button of the mobile-network prompt in the chapter download fragment by
 * starting the held task through the owner's download manager.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;

class AllowNoWifiListener implements DialogInterface.OnClickListener {
    final ChapterDownloadFragment owner;
    final DownloadTask task;

    AllowNoWifiListener(ChapterDownloadFragment owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            owner.downloadManager.startTask(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when starting failed, so later startDownload calls on this task skip the
        // prompt.
        task.setAllowDownOnNoWifi(true);
    }
}
