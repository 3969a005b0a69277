/*
 * Background thread that fetches the newest image record into the activity. It then posts
 * RecentPictureUpdater to the activity's handler, so the view work runs on that handler's thread.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class RecentPictureLoader extends Thread {
    final CreateTopicActivity activity;

    RecentPictureLoader(CreateTopicActivity createTopicActivity) {
        this.activity = createTopicActivity;
    }

    @Override
    public void run() {
        // latestPicture may be null; the updater checks for that.
        this.activity.latestPicture = com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao.getInstance().getLatestImage();
        this.activity.handler.post(new RecentPictureUpdater(this));
    }
}
