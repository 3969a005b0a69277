/*
 * Handles the positive button of the delete dialog: removes one task from the manager, the
 * fragment's list and the unpacked folder, then refreshes the download center, the top bar and the
 * rows.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.DownloadCenterFragment;
import com.elnoren.mobile.shuxiangjinghu.util.FileUtil;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ChapterDownloadFragment owner;
    final DownloadTask task;

    ConfirmDeleteListener(ChapterDownloadFragment owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancels before deleting so a running download is stopped before its record goes.
        owner.downloadManager.cancelTask(task);
        owner.downloadManager.deleteTask(task);
        owner.tasks.remove(task);
        String settingPath = DownloadPaths.unzipDir + task.getId();
        File file = new File(settingPath);
        // Only the unpacked folder under unzipDir is removed here.
        if (file.exists()) {
            FileUtil.deleteFile(file);
        }
        DownloadCenterFragment.notifyDownloadChanged(owner.activity);
        owner.updateTopVisibility();
        owner.adapter.notifyDataSetChanged();
    }
}
