/*
 * Compares image items by token time so that sorting with it puts them in ascending order.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.common.ImageItem;

import java.util.Comparator;

class TokenTimeComparator2 implements Comparator {
    final InputPanel owner;

    TokenTimeComparator2(InputPanel owner) {
        this.owner = owner;
    }


    @Override
    public int compare(Object obj1, Object obj2) {
        // The comparator is raw, so comparing anything other than an ImageItem throws
        // ClassCastException.
        ImageItem pic1 = (ImageItem) obj1;
        ImageItem pic2 = (ImageItem) obj2;

        return compareTokenTime(pic1, pic2);
    }

    /**
     * For example, times 5 and 3 give 1, so the item with time 5 sorts after the other; equal
     * times give 0, and a stable sort keeps their relative order.
     */
    public int compareTokenTime(ImageItem pic1, ImageItem pic2) {

        return pic2.getTokenTime() == pic1.getTokenTime() ? 0
                : pic2.getTokenTime() < pic1.getTokenTime() ? 1 : -1;
    }
}
