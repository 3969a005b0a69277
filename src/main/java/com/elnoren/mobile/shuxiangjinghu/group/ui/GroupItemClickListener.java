/*
 * Routes a tap on a group row. For a group that is not yet joined and needs approval, it opens the
 * fragment's application dialog. Otherwise it opens the group's detail screen.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListFragment2 fragment;

    GroupItemClickListener(GroupListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = (Group) parent.getItemAtPosition(position);
        // Status 1 means joined. A group that is not joined and has isCheck 1 needs an application
        // rather than the detail screen.
        if (group.getStatus_join() != 1 && group.getIsCheck() == 1) {
            fragment.applyToJoin(group);
        } else {
            Intent intent = GroupChatLauncher.createDetailIntent(fragment.getActivity(), group);
            // Uses the request code that the fragment's onActivityResult checks for.
            fragment.getActivity().startActivityForResult(intent, GroupListFragment2.REQUEST_GROUP_DETAIL);
        }
    }
}
