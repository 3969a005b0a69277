/*
 * Handles a dialog button by marking a request as pending and calling cancelAttention for the
 * activity's friend; JoinGroupTask handles the reply.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;

class JoinGroupClickListener implements DialogInterface.OnClickListener {
    final ValidateFriendActivity activity;

    JoinGroupClickListener(ValidateFriendActivity addFriendActivity) {
        this.activity = addFriendActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This is set before the call, so a dismiss listener that checks selectCount does not
        // finish the activity while the request runs.
        activity.selectCount = 1;
        new ContactManager2(activity).cancelAttention(activity.friendId, activity.friendPid, new JoinGroupTask(this));
    }
}
