/*
 * Starts forwarding the dialog's profile when the share button is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final InviteCodeDialog dialog;

    ShareClickListener(InviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.forwardProfile();
    }
}
