/*
 * Task callback that holds an account binder; its onPostExecute does nothing with the result.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.fanzhou.task.TaskCallback2;

class BindTask extends TaskCallback2 {
  final AccountService.AccountBinder binder;

  BindTask(AccountService.AccountBinder binder) {
    this.binder = binder;
  }

  @Override
  public void onPostExecute(Object result) {
  }
}
