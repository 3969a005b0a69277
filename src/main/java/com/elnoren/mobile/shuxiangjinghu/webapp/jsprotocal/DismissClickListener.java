package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissClickListener implements DialogInterface.OnClickListener {

    final RemoveResProtocol outer;
    final ConfirmDialog dialog;

    DismissClickListener(RemoveResProtocol removeResProtocol, ConfirmDialog confirmdialog) {
        outer = removeResProtocol;
        dialog = confirmdialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismiss();
    }
}
