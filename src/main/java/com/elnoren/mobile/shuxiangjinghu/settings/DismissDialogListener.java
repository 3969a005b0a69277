package com.elnoren.mobile.shuxiangjinghu.settings;

import android.content.DialogInterface;

class DismissDialogListener implements
    android.content.DialogInterface.OnClickListener {
  final AboutSuperlibActivity activity;

  DismissDialogListener(AboutSuperlibActivity aboutsuperlibactivity) {
    activity = aboutsuperlibactivity;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i) {
    dialoginterface.dismiss();
  }
}
