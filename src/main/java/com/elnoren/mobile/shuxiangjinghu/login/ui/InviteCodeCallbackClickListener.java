/*
 * Forwards a click on the dialog's user-info text to the InviteCodeClickListener registered on the
 * dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class InviteCodeCallbackClickListener implements View.OnClickListener {
    final InviteCodeDialog dialog;

    InviteCodeCallbackClickListener(InviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing.
        if (dialog.listener != null) {
            dialog.listener.onInviteCodeClick();
        }

    }
}
