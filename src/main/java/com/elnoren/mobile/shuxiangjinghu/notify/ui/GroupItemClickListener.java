/*
 * Routes taps on group-picker rows: a folder row opens that folder, and a group row either toggles
 * its selection or opens its member list.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final SelGroupsFragment fragment;

    GroupItemClickListener(SelGroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof GroupFolder) {
            GroupFolder folder = (GroupFolder) obj;
            fragment.openFolder(folder);
        } else {
            Group group = (Group) obj;

            // Toggles only in choice mode, and only when groups alone are pickable or when
            // person-only mode is off and the group is already selected; every other tap opens the
            // members.
            if (fragment.choiceMode && (fragment.onlyGroupMode || (!fragment.onlyPersonMode && fragment.isGroupSelected(group)))) {
                fragment.onGroupSelected(group);
            } else {
                fragment.openGroupMembers(group);
            }
        }
    }
}
