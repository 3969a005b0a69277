/*
 * Relays group-cache change notifications to the fragment, so its displayed rows pick up join
 * status and member count changes.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupChangeListener;

class GroupObserverImpl extends GroupChangeListener {

    final SelGroupsFragment owner;

    GroupObserverImpl(SelGroupsFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGroupUpdated(Group group) {
        owner.updateJoinedGroup(group);
    }
}
