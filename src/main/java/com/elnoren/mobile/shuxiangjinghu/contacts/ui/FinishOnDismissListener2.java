/*
 * Finishes the activity on dialog dismissal unless selectCount is nonzero. A submit click sets
 * selectCount to 1, which keeps the activity open while its request runs.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

/**
 * 对话框关闭时若未提交则结束Activity
 */
class FinishOnDismissListener2 implements DialogInterface.OnDismissListener {
    final ValidateFriendActivity activity;

    FinishOnDismissListener2(ValidateFriendActivity addFriendActivity) {
        this.activity = addFriendActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (activity.selectCount == 0) {
            activity.finish();
        }
    }
}
