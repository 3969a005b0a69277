/*
 * Routes a dialog click by the fragment's group auth state.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class GroupDialogConfirmListener implements DialogInterface.OnClickListener {

    final SearchMemberFragment fragment;

    GroupDialogConfirmListener(SearchMemberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only a non-null groupAuth whose getDismiss() returns 1 takes the dismissed path; a null
        // groupAuth, or a value such as 0, falls to handleActiveGroup.
        if (fragment.groupAuth != null && fragment.groupAuth.getDismiss() == 1) {
            fragment.handleDismissedGroup();
        } else {
            fragment.handleActiveGroup();
        }
    }
}
