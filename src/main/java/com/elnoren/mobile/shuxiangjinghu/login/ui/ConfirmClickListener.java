/*
 * Dialog button handler that carries the arguments for a login screen launched later. The service,
 * context, login note, request code and account type are captured at construction and passed
 * unchanged to startLoginActivity when the button is clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
  final AccountService service;
  final Context context;
  final String loginNote;
  final int requestCode;
  final int accountType;

  ConfirmClickListener(AccountService service, Context context, String loginNote, int requestCode, int accountType) {
    this.service = service;
    this.context = context;
    this.loginNote = loginNote;
    this.requestCode = requestCode;
    this.accountType = accountType;
  }

  /**
   * Dismisses first, then opens login with the login note, request code and account type captured
   * earlier.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    service.startLoginActivity(context, loginNote, requestCode, accountType);
  }
}
