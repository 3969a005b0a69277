package com.elnoren.mobile.shuxiangjinghu.downloadcenter.download;

/**
 * Told how a download task goes (each event carries the task id). The manager reports every event
 * in all the forms below; a listener implements the form it uses, the others do nothing.
 */
public interface DownloadListener {

    // waiting to start / started
    default void onWaiting(String id) {
    }

    default void onDownloadRestarted(String id) {
    }

    default void onDownloadPrepared(String id) {
    }

    default void onDownloadStarted(String id) {
    }

    // progress: bytes done, bytes in all, speed in kb/s
    default void onProgress(long progress, long size, int speed, String id) {
    }

    default void onDownloading(long progress, long size, int speed, String id) {
    }

    default void onDownloadProgress(long progress, long size, int speed, String id) {
    }

    // finished: the downloaded file
    default void onDownloadComplete(String path, String id) {
    }

    default void onDownloadFinished(String path, String id) {
    }

    // paused
    default void onPaused(String id) {
    }

    default void onDownloadPaused(String id) {
    }

    // stopped and removed
    default void onStopped(String id) {
    }

    default void onDownloadDeleted(String id) {
    }

    // failed
    default void onFailed(String id) {
    }

    default void onDownloadFailed(String id) {
    }

    default void onDownloadError(String id) {
    }
}
