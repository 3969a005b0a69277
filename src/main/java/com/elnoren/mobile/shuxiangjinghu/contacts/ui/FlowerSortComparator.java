/*
 * Orders contact persons by the fragment's current tab, which is read again on every comparison.
 * Tab 0 puts later insert times first: times 5 and 3 give -1, so the person with 5 comes first. On
 * other tabs, persons without flower data go last; tab 2 then orders by pv and tab 3 by read
 * duration, both highest first. Any other tab with data on both sides returns 0, leaving those two
 * unordered relative to each other.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;

import java.util.Comparator;

class FlowerSortComparator implements Comparator {
    final ContactListFragment outer;

    FlowerSortComparator(ContactListFragment outer) {
        this.outer = outer;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByMode((ContactPersonInfo) o1, (ContactPersonInfo) o2);
    }

    public int compareByMode(ContactPersonInfo a, ContactPersonInfo b) {
        int result = 0;
        if (outer.tabIndex == 0) {
            if (a.getInsertTime() == b.getInsertTime()) {
                result = 0;
            } else if (a.getInsertTime() < b.getInsertTime()) {
                result = 1;
            } else {
                result = -1;
            }
        } else {
            UserFlowerData flowerA = a.getUserFlowerData();
            UserFlowerData flowerB = b.getUserFlowerData();
            if (flowerA == null) {
                if (flowerB == null) {
                    result = 0;
                } else {
                    result = 1;
                }
            } else if (flowerB == null) {
                result = -1;
            } else {
                if (outer.tabIndex == 2) {
                    result = flowerB.getPv() - flowerA.getPv();
                } else if (outer.tabIndex == 3) {
                    result = flowerB.getReadDuration() - flowerA.getReadDuration();
                }
            }
        }
        return result;
    }
}
