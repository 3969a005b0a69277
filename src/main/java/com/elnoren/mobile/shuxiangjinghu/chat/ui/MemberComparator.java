/*
 * Orders the fragment's members for display. A member-type-4 entry comes first, then entries with
 * manager value 5, then the rest by descending member type. Ties return 0 and keep their earlier
 * order, since Collections.sort is stable.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

import java.util.Comparator;

class MemberComparator implements Comparator {
    final GroupMemberFragment owner;

    MemberComparator(GroupMemberFragment groupmemberfragment) {
        owner = groupmemberfragment;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMembers((ContactPersonInfo) o1, (ContactPersonInfo) o2);
    }

    public int compareMembers(ContactPersonInfo x, ContactPersonInfo y) {
        if (x.getMemberType() == 4)
            return -1;
        if (y.getMemberType() == 4)
            return 1;
        if (x.getManager() == 5)
            return -1;
        if (y.getManager() == 5)
            return 1;

        if (x.getMemberType() != y.getMemberType()) {
            // Descending order: with x of type 3 and y of type 0, 0 - 3 is negative, so x sorts
            // first.
            return y.getMemberType() - x.getMemberType();
        }
        return 0;
    }
}
