/*
 * Closes the activity when the dialog is dismissed while selectCount is 0. The submit click
 * listeners set selectCount to 1, and the response tasks set it back to 0.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

/**
 * 对话框关闭时若未提交则结束Activity
 */
class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final ValidateFriendActivity activity;

    FinishOnDismissListener(ValidateFriendActivity addFriendActivity) {
        this.activity = addFriendActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.selectCount == 0) {
            activity.finish();
        }
    }
}
