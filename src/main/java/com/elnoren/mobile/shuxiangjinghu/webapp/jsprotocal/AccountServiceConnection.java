/*
 * Hands the bound account service's binder to a BookmarkProtocolClient by writing its loginBinder
 * field when the connection is made, and a disconnect leaves that field as it was.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.shuxiangjinghu.login.ui.AccountService;

class AccountServiceConnection implements ServiceConnection {
  final BookmarkProtocolClient owner;

  AccountServiceConnection(BookmarkProtocolClient owner) {
    this.owner = owner;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    owner.loginBinder = ((AccountService.LoginBinder)service);
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {

  }
}
