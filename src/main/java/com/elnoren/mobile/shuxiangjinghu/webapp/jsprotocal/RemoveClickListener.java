package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class RemoveClickListener implements DialogInterface.OnClickListener {

    final RemoveResProtocol outer;
    final ConfirmDialog dialog;
    final String cataid;
    final String key;
    final String loadingMsg;
    final boolean finalIsClass;

    RemoveClickListener(RemoveResProtocol removeResProtocol, ConfirmDialog confirmdialog, String s, String s1, String s2, boolean flag) {
        outer = removeResProtocol;
        dialog = confirmdialog;
        cataid = s;
        key = s1;
        loadingMsg = s2;
        finalIsClass = flag;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismiss();
        outer.removeResource(cataid, key, loadingMsg, finalIsClass);
    }
}
