/*
 * Confirm-button handler that applies one of two group actions at the stored list position, chosen
 * by the flag fixed at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

// 对话框确认监听：按标志对群组执行删除或解散
class GroupActionDialogListener implements DialogInterface.OnClickListener {

    final GroupListFragment2 fragment;
    final boolean add;
    final int position;
    final Group group;

    GroupActionDialogListener(GroupListFragment2 fragment, boolean add, int position, Group group) {
        this.fragment = fragment;
        this.add = add;
        this.position = position;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A true add flag deletes the group and false dismisses it, passing the same position and
        // group either way.
        if (add) {
            fragment.deleteGroup(this.position, group);
        } else {
            fragment.dismissGroup(this.position, group);
        }
    }
}
