/*
 * Dialog confirm handler that opens Global.downloadUrl with a VIEW intent and reports the download
 * through ModuleLauncher. It dismisses the activity's updateDialog only when Global.isForcedUpdate
 * is false, so a forced update keeps the dialog on screen.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.document.Global;
import com.fanzhou.util.ModuleLauncher;

class UpdateDialogConfirmListener implements
    android.content.DialogInterface.OnClickListener {
  final AboutSuperlibActivity activity;

  UpdateDialogConfirmListener(AboutSuperlibActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    Uri uri = Uri.parse(Global.downloadUrl);
    intent.setData(uri);
    activity.startActivity(intent);
    ModuleLauncher.onUpdateDownload(activity);
    if (!Global.isForcedUpdate) {
      activity.updateDialog.dismiss();
    }
  }
}
