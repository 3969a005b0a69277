package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.live.LiveDialogHelper;

class LiveCancelDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;

    LiveCancelDialogListener(MainTabActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        LiveDialogHelper.cancelLive(activity);
    }
}
