/*
 * Builds and caches the list of picture folders from the media store. One query is sorted by date
 * taken, newest first, and each row is added to the bucket for its folder id; a bucket is created
 * the first time its id appears. Later calls return the same list until a refresh is asked for.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.elnoren.mobile.shuxiangjinghu.group.ImageBucket;
import com.fanzhou.common.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, grouped by folder (bucket), newest first.
 */
class AlbumHelper {
    private final Context context;
    private List<ImageBucket> cache;

    AlbumHelper(Context context) {
        // Keeps the application context, so a helper held by an activity does not keep that
        // activity alive.
        this.context = context.getApplicationContext();
    }

    /** The folders with their pictures; refresh reads the media store again. */
    synchronized List<ImageBucket> getImageBuckets(boolean refresh) {
        // Synchronized, so a second caller waits for a running query and then gets the list it
        // built.
        if (cache != null && !refresh) {
            return cache;
        }
        // Insertion order is kept, so with the newest-first query the folder holding the newest
        // picture comes first.
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            // A null cursor skips the loop and yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                String bucketId = cursor.getString(1);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.setBucketId(bucketId);
                    bucket.setBucketName(cursor.getString(2));
                    bucket.setImageList(new ArrayList<ImageItem>());
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(path);
                item.setTokenTime(cursor.getLong(3));
                bucket.getImageList().add(item);
                // The count is updated on every add, so it always equals the list size.
                bucket.setImageCount(bucket.getImageList().size());
            }
        } catch (SecurityException e) {
            // No permission to read pictures: no folders.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Also reached after a SecurityException, so an empty list is cached and returned until
        // refresh is true.
        cache = new ArrayList<ImageBucket>(buckets.values());
        return cache;
    }
}
