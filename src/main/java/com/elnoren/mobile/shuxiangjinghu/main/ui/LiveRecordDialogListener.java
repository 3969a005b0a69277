package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.live.LiveDialogHelper;
import com.elnoren.mobile.shuxiangjinghu.live.LiveRecord;

class LiveRecordDialogListener implements DialogInterface.OnClickListener {
    final MainTabActivity activity;
    final LiveRecord record;

    LiveRecordDialogListener(MainTabActivity activityRef, LiveRecord recordRef) {
        this.activity = activityRef;
        this.record = recordRef;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        LiveDialogHelper.openLive(activity, record.getLiveParams(), record.getSubTitle());
    }
}
