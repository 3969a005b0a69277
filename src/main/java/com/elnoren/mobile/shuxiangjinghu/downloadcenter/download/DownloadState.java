package com.elnoren.mobile.shuxiangjinghu.downloadcenter.download;

/** Where a download task stands. */
public enum DownloadState {
    INITIALIZE, DOWNLOADING, PAUSE, FAILED, FINISHED
}
