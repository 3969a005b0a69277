/*
 * Opens the group behind a tapped row of the group list by passing it to GroupListPage.openGroup.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupItemClickListener2 implements AdapterView.OnItemClickListener {
    final GroupListPage listPage;

    GroupItemClickListener2(GroupListPage listPage) {
        this.listPage = listPage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row item is read from the list itself and must be a Group, or the cast fails.
        Group group = (Group) parent.getItemAtPosition(position);
        listPage.openGroup(group);
    }
}
