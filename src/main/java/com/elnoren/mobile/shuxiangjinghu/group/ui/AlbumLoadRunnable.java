/*
 * Collects images for AlbumPreviewActivity from its albumHelper, then posts an
 * AlbumRefreshRunnable to the activity's handler so that onImagesLoaded runs through it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ImageBucket;

import java.util.List;

class AlbumLoadRunnable implements Runnable {

    final AlbumPreviewActivity activity;

    AlbumLoadRunnable(AlbumPreviewActivity albumPreviewActivity) {
        activity = albumPreviewActivity;
    }

    @Override
    public void run() {
        List<ImageBucket> abumList = activity.albumHelper.getImageBuckets(false);
        // A null bucketId or "-1" merges every bucket and sorts the result with secondComparator.
        // Any other id keeps only the matching buckets, in bucket order and unsorted. Images are
        // appended to imageList without clearing it first.
        if (activity.bucketId == null || activity.bucketId.equals("-1")) {
            for (int i = 0; i < abumList.size(); i++) {
                activity.imageList.addAll(abumList.get(i).getImageList());
            }
            activity.secondComparator(activity.imageList);
        } else {
            for (int i = 0; i < abumList.size(); i++) {
                if (activity.bucketId.equals(abumList.get(i).getBucketId())) {
                    activity.imageList.addAll(abumList.get(i).getImageList());
                }
            }
        }
        activity.handler.post(new AlbumRefreshRunnable(this));
    }
}
