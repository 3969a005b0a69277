/*
 * Keeps the topic list fragment's group reference current by replacing it whenever a group change
 * notice arrives from the group info source.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupChangeListener;
import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;

class GroupInfoNotifyListener extends GroupChangeListener {

    final TopicListFragment2 fragment;

    GroupInfoNotifyListener(TopicListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupNotified(Group group, NotifyFrom from) {
        // Notices from any other source leave the fragment's field as it was.
        if (from == NotifyFrom.GROUPINFO) {
            fragment.group = group;
        }
    }
}
