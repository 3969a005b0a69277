/*
 * Turns the byte count the multipart entity reports as written into a whole percentage for the
 * upload task; 512 of 2048 bytes gives 25.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import com.elnoren.mobile.shuxiangjinghu.support.MultipartEntity;

class TopicUploadProgressListener implements MultipartEntity.ProgressListener {

    final TopicUploadTask task;

    TopicUploadProgressListener(TopicUploadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long transferred) {
        // contentLength is measured on the task just before the post begins.
        float progress = ((float) transferred / task.contentLength) * 100;
        task.publishProgress((int)progress);
    }
}
