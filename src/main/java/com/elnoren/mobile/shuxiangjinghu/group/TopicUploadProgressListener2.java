/*
 * Turns the bytes written by the multipart entity into a whole percentage of the task's
 * contentLength and passes it to the task's publishProgress.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import com.elnoren.mobile.shuxiangjinghu.http.ProgressMultipartEntity;

class TopicUploadProgressListener2 implements ProgressMultipartEntity.ProgressListener {
    final TopicUploadTask2 task;

    TopicUploadProgressListener2(TopicUploadTask2 task) {
        this.task = task;
    }

    @Override
    public void onProgress(long transferred) {
        // Example: 250000 of 1000000 bytes gives 0.25 × 100 = 25. A contentLength of 0 makes the
        // float division yield infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
        // 0.
        int progress = (int) (((float) transferred / (float) task.contentLength) * 100);
        task.publishProgress(progress);
    }
}
