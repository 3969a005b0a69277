package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.common.ImageItem;

import java.util.Comparator;

/**
 * Raw Comparator that orders ImageItem objects by ascending token time; both arguments must be
 * ImageItem, or the casts fail.
 */
class ImageTokenTimeComparator implements Comparator {

    final AlbumPreviewActivity activity;

    ImageTokenTimeComparator(AlbumPreviewActivity albumPreviewActivity) {
        activity = albumPreviewActivity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareTokenTime((ImageItem) lhs, (ImageItem) rhs);
    }

    public int compareTokenTime(ImageItem object1, ImageItem object2) {
        // For times 5 and 3, compare(a5, a3) returns 1 and puts a3 first; equal times return 0.
        if (object2.getTokenTime() == object1.getTokenTime()) {
            return 0;
        } else if (object2.getTokenTime() < object1.getTokenTime()) {
            return 1;
        }
        return -1;
    }
}
