/*
 * Mirrors download-center events onto a single DownloadTask. Each callback compares the event's id
 * with the task's id and acts only on a match, so one listener type can serve many downloads while
 * each instance changes only its own task. A match moves the task to the matching DownloadState,
 * and progress events also copy the finished and total sizes onto the task.
 */
package com.elnoren.mobile.shuxiangjinghu.downloadspecial.ui;

import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;

class DownloadStateListener implements DownloadListener {
    final ChapterDownloadFragment owner;
    final DownloadTask task;

    DownloadStateListener(ChapterDownloadFragment owner, DownloadTask task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onDownloadFinished(String path, String downloadFinishId) {
        if(task.getId().equals(downloadFinishId)) {
            // The finished path argument is not stored; only the state changes.
            task.setDownloadState(DownloadState.FINISHED);
        }
    }

    @Override
    public void onDownloadDeleted(String downloadDeleteId) {
        if(task.getId().equals(downloadDeleteId)) {
            // A deleted download returns the task to INITIALIZE rather than to a separate deleted
            // state.
            task.setDownloadState(DownloadState.INITIALIZE);
        }
    }

    @Override
    public void onDownloadPaused(String downloadPauseId) {
        if(task.getId().equals(downloadPauseId)) {
            task.setDownloadState(DownloadState.PAUSE);
        }
    }

    @Override
    public void onDownloadRestarted(String downlaodReStartId) {

    }

    @Override
    public void onDownloadFailed(String downloadFailedId) {
        if (task.getId().equals(downloadFailedId)) {
            task.setDownloadState(DownloadState.FAILED);
        }
    }

    @Override
    public void onDownloading(long fileSize, long totalSize, int speed, String downloadingId) {
        if(task.getId().equals(downloadingId)) {
            // Every progress event for this id sets DOWNLOADING again, so the task also leaves
            // PAUSE or FAILED whenever progress for it arrives.
            task.setDownloadState(DownloadState.DOWNLOADING);
            task.setFinishedSize(fileSize);
            task.setTotalSize(totalSize);
        }
    }
}
