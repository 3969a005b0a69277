/*
 * Forwards a tap on a group row's delete view to the adapter's OnGroupActionListener, with the
 * group that was bound when the row was built.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;

class GroupDeleteClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final PersonGroup group;

    GroupDeleteClickListener(GroupListAdapter adapter, PersonGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at tap time, so one set after the row was bound still receives the
        // tap; with none set the tap is ignored.
        if (adapter.listener != null) {
            adapter.listener.onDeleteGroup(group);
        }
    }
}
