/*
 * Sorts contacts by a flower statistic chosen by the fragment's current tab, highest first.
 * Persons without flower data sort after those with it. Tab 0 and any index above 5 give 0 for
 * every pair, so order is left to the sort.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;

import java.util.Comparator;

class FlowerRankComparator implements Comparator {

    final PersonListFragment fragment;

    FlowerRankComparator(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        // Both arguments must be ContactPersonInfo, or these casts throw ClassCastException.
        return compareFlowers((ContactPersonInfo) obj1, (ContactPersonInfo) obj2);
    }

    /**
     * Orders persons descending by the flower value of the current tab; persons without data go last.
     */
    public int compareFlowers(ContactPersonInfo user1, ContactPersonInfo user2) {
        UserFlowerData flower1 = user1.getUserFlowerData();
        UserFlowerData flower2 = user2.getUserFlowerData();

        int ret = 0;
        if (flower1 == null) {
            // Two persons without data compare equal. Only the first one missing puts it after the
            // other.
            ret = flower2 == null ? 0 : 1;
        } else if (flower2 == null) {
            ret = -1;
        } else if (fragment.tabIndex == 1) {
            // The difference is taken as a long and reduced to its sign. For example, 5 and 8 give
            // 8 - 5 = 3, so the result is 1 and user1 sorts after user2.
            long count = flower2.getMySpecialsSubCount() - flower1.getMySpecialsSubCount();
            if (count == 0) {
                ret = 0;
            } else {
                ret = count > 0 ? 1 : -1;
            }
        } else if (fragment.tabIndex == 2) {
            // Subtracting the first from the second gives descending order. For example, pv 30 for
            // user1 and 10 for user2 gives 10 - 30 = -20, so user1 comes first.
            ret = flower2.getPv() - flower1.getPv();
        } else if (fragment.tabIndex == 3) {
            ret = flower2.getNote_topic_count() - flower1.getNote_topic_count();
        } else if (fragment.tabIndex == 4) {
            ret = flower2.getSubCount() - flower1.getSubCount();
        } else if (fragment.tabIndex == 5) {
            ret = flower2.getReadDuration() - flower1.getReadDuration();
        }
        return ret;
    }
}
