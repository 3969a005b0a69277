/*
 * Confirm handler with two modes: given a DialogPanel it forwards to that panel's fragment, and
 * given a GroupProfileFragment it dismisses or quits the group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment host;
    final TopicDetailFragment.DialogPanel owner;

    DialogConfirmListener(GroupProfileFragment host) {
        this.host = host;
        this.owner = null;
    }

    DialogConfirmListener(TopicDetailFragment.DialogPanel panel) {
        this.host = null;
        this.owner = panel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The constructor used leaves exactly one of owner and host non-null, so the panel case
        // returns early.
        if (owner != null) {
            this.owner.fragment.onDialogConfirm();
            return;
        }
        // Dismisses only when groupAuth exists and getDismiss() is 1; a null groupAuth or any
        // other value quits.
        if (host.groupAuth != null && host.groupAuth.getDismiss() == 1) {
            host.dismissGroup();
        } else {
            host.quitGroup();
        }
    }
}
