package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

/**
 * The confirm button of the quit (or dismiss) confirmation: closes it and quits the group.
 */
class ConfirmQuitListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    final Group group;

    ConfirmQuitListener(GroupListFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.dismissOrQuitGroup(group);
    }
}
