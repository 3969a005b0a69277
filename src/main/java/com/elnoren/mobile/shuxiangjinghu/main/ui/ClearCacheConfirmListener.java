/*
 * Dialog button handler that starts cache clearing on the activity when pressed; it ignores its
 * dialog and button arguments.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

    final ClearCacheActivity activity;

    ClearCacheConfirmListener(ClearCacheActivity clearCacheActivity) {
        activity = clearCacheActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startClearCache();
    }

}
