package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * 重试点击 - 重新加载群组
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    
    /**
     * Reloads the group from the loader's activity when the dialog button is pressed.
     */
    final CreateGroupSuccessActivity.AddMemberLoader owner;
    
    RetryClickListener(CreateGroupSuccessActivity.AddMemberLoader owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.activity.reloadGroup();
    }
}
