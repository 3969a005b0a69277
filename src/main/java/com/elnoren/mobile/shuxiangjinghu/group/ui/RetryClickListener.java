/*
 * Retry button for two screens. One constructor serves the add-member loader, which reloads the
 * group; the other serves the invite loader, which submits the invitation again. Exactly one owner
 * field is non-null, and onClick uses it to choose the action.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * 重试点击 - 重新加载群组 / 重新邀请
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    
    final CreateGroupSuccessActivity.AddMemberLoader owner;
    /** The invite screen's loader: the retry sends the invitation again. */
    final GroupInviteActivity.InviteLoaderCallbacks inviteOwner;
    
    RetryClickListener(CreateGroupSuccessActivity.AddMemberLoader owner) {
        this.owner = owner;
        this.inviteOwner = null;
    }

    RetryClickListener(GroupInviteActivity.InviteLoaderCallbacks owner) {
        this.owner = null;
        this.inviteOwner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner != null) {
            // Reached when the add-member constructor was used.
            owner.activity.reloadGroup();
        } else {
            ((GroupInviteActivity) inviteOwner.context).submitInvite();
        }
    }
}
