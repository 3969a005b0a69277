package com.elnoren.mobile.shuxiangjinghu.webapp;

/**
 * What the upload service reports about one upload, named by the uuid the page gave it. Status:
 * UploadService.STATUS_*.
 */
public interface UploadEventListener {
    void onStatus(String uuid, int status);

    void onProgress(String uuid, long current, long total);

    void onResult(String uuid, int status, String result);

    void onError(String uuid, Throwable error, int status);

    void onCancel(String uuid, int status);
}
