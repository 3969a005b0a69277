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

    public int compareByInsertTime(Bookmark bb1, Bookmark bb2) {
        // A larger insert time sorts first, e.g. 200 comes before 100.
        return (bb1.getInsertTime() > bb2.getInsertTime()) ? -1
                : ((bb1.getInsertTime() < bb2.getInsertTime()) ? 1 : 0);
    }
}
