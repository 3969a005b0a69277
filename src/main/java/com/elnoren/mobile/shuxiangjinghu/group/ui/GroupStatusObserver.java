/*
 * Forwards group updates from GroupCache, where the fragment registers it, to updateJoinStatus,
 * which copies a changed join status and member count onto the matching row.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupChangeListener;

class GroupStatusObserver extends GroupChangeListener {
    final GroupListFragment2 fragment;

    GroupStatusObserver(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupUpdated(Group group) {
        fragment.updateJoinStatus(group);
    }
}
