/*
 * Forwards a tap on a group row's rename view to the adapter's OnGroupActionListener, with the
 * group that was bound when the row was built.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;

class GroupEditClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final PersonGroup group;

    GroupEditClickListener(GroupListAdapter adapter, PersonGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time; with none set the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onEditGroup(group);
        }
    }
}
