/*
 * Click listener for the confirm button of the removal dialog built in RemoveResProtocol.handle.
 * It carries the catalogue id, key, loading message and isClass flag parsed there.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class RemoveClickListener implements DialogInterface.OnClickListener {

    final RemoveResProtocol outer;
    final ConfirmDialog dialog;
    final String cataid;
    final String key;
    final String loadingMsg;
    final boolean isClass;

    RemoveClickListener(RemoveResProtocol outer, ConfirmDialog dialog, String cataid, String key, String loadingMsg, boolean isClass) {
        this.outer = outer;
        this.dialog = dialog;
        this.cataid = cataid;
        this.key = key;
        this.loadingMsg = loadingMsg;
        this.isClass = isClass;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        // The dialog is closed first. Then removeResource sends the request, choosing the endpoint
        // from isClass.
        dialog.dismiss();
        outer.removeResource(cataid, key, loadingMsg, isClass);
    }
}
