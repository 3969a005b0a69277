/*
 * Click handler for an update dialog held by UpdateChecker. It opens Global.downloadUrl in a
 * viewer, closes the checker's activity through ModuleLauncher, and dismisses the dialog only when
 * the update is not forced.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Global;
import com.fanzhou.util.ModuleLauncher;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {

    final UpdateChecker updateOwner;

    UpdateDialogClickListener(UpdateChecker checker) {
        updateOwner = checker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Global.downloadUrl));
        updateOwner.activity.startActivity(intent);
        // The activity is closed right after the viewer is started, on every click.
        ModuleLauncher.closeActivity(updateOwner.activity);

        if (!Global.isForcedUpdate) {
            updateOwner.dialog.dismiss();
        }
    }
}
