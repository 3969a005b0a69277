/*
 * Comparator that orders contacts by the owner's current displayMode. Persons without flower data
 * always sort after those with it. Mode 0 orders by insert time, newest first; mode 2 by pv,
 * highest first; mode 3 by read duration, longest first. Any other mode treats all persons as
 * equal.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;

import java.util.Comparator;

class PersonSortComparator implements Comparator<ContactPersonInfo> {
    final FriendsListFragment owner;

    PersonSortComparator(FriendsListFragment owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ContactPersonInfo lhs, ContactPersonInfo rhs) {
        return compareByFlower(lhs, rhs);
    }

    public int compareByFlower(ContactPersonInfo lhs, ContactPersonInfo rhs) {
        UserFlowerData lhsFlowerData = lhs.getUserFlowerData();
        UserFlowerData rhsFlowerData = rhs.getUserFlowerData();
        // With lhs null and rhs set, the result is 1, so lhs goes after. When both are null, they
        // count as equal.
        if (lhsFlowerData == null) {
            if (rhsFlowerData != null) {
                return 1;
            }
            return 0;
        } else if (rhsFlowerData == null) {
            return -1;
        } else {
            // Newer first. For example, an lhs time of 200 against an rhs time of 100 returns -1,
            // so lhs comes first.
            if (this.owner.displayMode == 0) {
                if (lhs.getInsertTime() == rhs.getInsertTime()) {
                    return 0;
                }
                if (lhs.getInsertTime() >= rhs.getInsertTime()) {
                    return -1;
                }
                return 1;
            } else if (this.owner.displayMode == 2) {
                // Descending pv. For example, an lhs of 5 and an rhs of 9 give 9-5=4, which is
                // positive, so rhs comes first.
                return rhsFlowerData.getPv() - lhsFlowerData.getPv();
            } else {
                if (this.owner.displayMode == 3) {
                    return rhsFlowerData.getReadDuration() - lhsFlowerData.getReadDuration();
                }
                return 0;
            }
        }
    }
}
