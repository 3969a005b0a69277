/*
 * Positive-button handler of the quit-or-disband dialog. isQuit is fixed when the dialog is built,
 * so the click runs quitGroup or disbandGroup on the fragment with the captured row position and
 * group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class LeaveOrDisbandClickListener implements DialogInterface.OnClickListener {
    final GroupListFragment4 fragment;
    final boolean isQuit;
    final int position;
    final Group group;

    LeaveOrDisbandClickListener(GroupListFragment4 fragment, boolean isQuit, int position, Group group) {
        this.fragment = fragment;
        this.isQuit = isQuit;
        this.position = position;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (isQuit) {
            fragment.quitGroup(position, group);
        } else {
            fragment.disbandGroup(position, group);
        }
    }
}
