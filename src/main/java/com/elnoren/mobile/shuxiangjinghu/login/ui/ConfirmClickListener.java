package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.Context;
import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
  final AccountService service;
  final Context context;
  final String account;
  final int type;
  final int flag;

  ConfirmClickListener(AccountService service, Context context, String account, int type, int flag) {
    this.service = service;
    this.context = context;
    this.account = account;
    this.type = type;
    this.flag = flag;
  }

  /**
   * Dismisses first, then opens login with the account, type and flag captured earlier.
   */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    service.startLoginActivity(context, account, type, flag);
  }
}
