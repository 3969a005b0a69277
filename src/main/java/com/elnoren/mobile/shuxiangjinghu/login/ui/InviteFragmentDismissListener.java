/*
 * Closes the confirm dialog that InviteCodeValidateTask2 shows for error code -4. The OK click
 * only dismisses it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

class InviteFragmentDismissListener implements DialogInterface.OnClickListener {
    final InviteCodeValidateTask2 task;

    InviteFragmentDismissListener(InviteCodeValidateTask2 task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
