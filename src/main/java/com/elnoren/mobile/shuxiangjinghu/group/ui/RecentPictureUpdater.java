/*
 * Decides whether to show the recent-picture button and fills in its image. It reads the
 * latestPicture that RecentPictureLoader stored on the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.elnoren.core.util.StringUtil;

import java.io.File;

class RecentPictureUpdater implements Runnable {
    final RecentPictureLoader loader;

    RecentPictureUpdater(RecentPictureLoader recentPictureLoader) {
        this.loader = recentPictureLoader;
    }

    @Override
    public void run() {
        // With no image record, the button's visibility is left unchanged.
        if (this.loader.activity.latestPicture != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long tokenTime = this.loader.activity.latestPicture.getTokenTime();
            // Only offer pictures taken within the last 15 minutes
            if (currentTimeMillis - tokenTime >= 900000) {
                // A picture 900000 ms (15 minutes) old or older is hidden; one that is 899999 ms
                // old goes on to the next check.
                this.loader.activity.picButton.setVisibility(View.GONE);
            } else if (tokenTime == this.loader.activity.context.getSharedPreferences("recent_picture", Context.MODE_PRIVATE).getLong("last_picture_time", 0L)) {
                // Hidden when this exact tokenTime equals last_picture_time in the recent_picture
                // preferences; that value defaults to 0 when it was never saved.
                this.loader.activity.picButton.setVisibility(View.GONE);
            } else {
                this.loader.activity.picButton.setVisibility(View.VISIBLE);
                String picturePath = "camera_default";
                if (this.loader.activity.latestPicture != null) {
                    // Prefers the thumbnail, and falls back to the full image path when the
                    // thumbnail path is empty or its file does not exist.
                    picturePath = this.loader.activity.latestPicture.getThumbnailPath();
                    if (StringUtil.isEmpty(picturePath)) {
                        picturePath = this.loader.activity.latestPicture.getImagePath();
                    } else if (!new File(picturePath).exists()) {
                        picturePath = this.loader.activity.latestPicture.getImagePath();
                    }
                }
                String pictureUrl = "file://" + picturePath;
                Glide.with(this.loader.activity.context).load(pictureUrl).into(this.loader.activity.recentPictureImage);
                // Called after each display. The check above compares the picture's time against
                // the stored last_picture_time.
                this.loader.activity.saveRecentPictureTime();
            }
        }
    }
}
