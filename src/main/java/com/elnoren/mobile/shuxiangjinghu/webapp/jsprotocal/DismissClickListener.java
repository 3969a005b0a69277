/*
 * Click listener for the cancel button of the confirm dialog in RemoveResProtocol. It only
 * dismisses the dialog, so no removal request is sent.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissClickListener implements DialogInterface.OnClickListener {

    final RemoveResProtocol outer;
    final ConfirmDialog dialog;

    DismissClickListener(RemoveResProtocol outer, ConfirmDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        dialog.dismiss();
    }
}
