/*
 * Dialog button handler that dismisses the dialog whichever button was pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.DialogInterface;

class DismissDialogListener implements
    android.content.DialogInterface.OnClickListener {
  final AboutSuperlibActivity activity;

  DismissDialogListener(AboutSuperlibActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
