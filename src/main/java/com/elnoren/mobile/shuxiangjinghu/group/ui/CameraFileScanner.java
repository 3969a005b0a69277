package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;

/**
 * Background thread run after a capture. It records the photo path under the camera file name and
 * asks the media scanner to index the file. If no file was written, it is skipped.
 */
class CameraFileScanner extends Thread {
    final CreateTopicActivity activity;

    CameraFileScanner(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void run() {
        if (this.activity.cameraFile.exists()) {
            try {
                AttachmentDao.getInstance().insert(this.activity.context, this.activity.cameraFileName, this.activity.cameraFile.getAbsolutePath());
                // Let the media scanner pick up the new photo
                this.activity.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(this.activity.cameraFile)));
            } catch (Exception e) {
                // Failures are only printed, and the thread ends either way.
                e.printStackTrace();
            }
        }
    }
}
