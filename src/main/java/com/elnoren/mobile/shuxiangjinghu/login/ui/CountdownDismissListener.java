/*
 * When the check-code dialog is dismissed, this sets the countdown's remaining seconds to zero.
 * SendCodeCallback stores that countdown in fragment.countdownTask, and this listener then clears
 * the reference.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

/**
 * 倒计时对话框关闭时，结束倒计时
 */
class CountdownDismissListener implements DialogInterface.OnDismissListener {
    final UserInfoEditFragment fragment;

    CountdownDismissListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (fragment.countdownTask != null) {
            fragment.countdownTask.setRemainingSeconds(0);
            // With the field cleared, a second dismiss skips this block.
            fragment.countdownTask = null;
        }
    }
}
