/*
 * Carries the group and the owner flag into the dialog's confirm button. A tap closes the dialog
 * and passes both to the activity, which chooses between leaving and dissolving.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.easemob.chat.EMGroup;

/** Confirms leaving the group, or dissolving it for its owner. */
class DissolveConfirmListener implements DialogInterface.OnClickListener {

    final ConversationGroupDetailActivity activity;
    final EMGroup group;
    final boolean isOwner;

    DissolveConfirmListener(ConversationGroupDetailActivity activity, EMGroup group, boolean isOwner) {
        this.activity = activity;
        this.group = group;
        this.isOwner = isOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitOrDissolveGroup(group, isOwner);
    }
}
