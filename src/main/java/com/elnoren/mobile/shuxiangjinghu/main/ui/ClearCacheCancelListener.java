/*
 * Dialog button handler that only dismisses the activity's clear-cache confirmation dialog;
 * nothing is cleared.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {

    final ClearCacheActivity activity;

    ClearCacheCancelListener(ClearCacheActivity clearCacheActivity) {
        activity = clearCacheActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.confirmDialog.dismiss();
    }

}
