/*
 * Orders bookmarks newest first by insert time, for sorting the displayed list.
 */
package com.elnoren.mobile.shuxiangjinghu.bookmark;

import java.util.Comparator;

/** 按书签插入的时间前后排序  */
class BookmarkTimeComparator implements Comparator {

    final BookmarkListFragment outer;

    BookmarkTimeComparator(BookmarkListFragment fragment) {
        outer = fragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByInsertTime((Bookmark) o1, (Bookmark) o2);
    }

    public int compareByInsertTime(Bookmark first, Bookmark second) {
        // A larger time sorts earlier: times 1200 and 900 give -1, which puts 1200 first, and
        // equal times give 0.
        return (first.getInsertTime() > second.getInsertTime()) ? -1
                : ((first.getInsertTime() < second.getInsertTime()) ? 1 : 0);
    }
}
