package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.media.MediaScannerConnection;

/**
 * Adds the photo just taken to the gallery.
 */
class PhotoScanRunnable implements Runnable {
    final CreateTopicActivity activity;

    PhotoScanRunnable(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.cameraFile != null && activity.cameraFile.exists()) {
            MediaScannerConnection.scanFile(activity, new String[] {activity.cameraFile.getPath()}, null, null);
        }
    }
}
