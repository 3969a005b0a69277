/*
 * Closes the confirm dialog that InviteCodeValidateTask shows for error code -4. The OK click only
 * dismisses it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

class InviteTaskDismissListener implements DialogInterface.OnClickListener {
    final InviteCodeValidateTask owner;

    InviteTaskDismissListener(InviteCodeValidateTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
