/*
 * Connects the auto-login activity to the account service: once bound, it stores the binder, then
 * either finishes at once or registers the activity's callback and starts login.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AutoLoginConnection implements ServiceConnection {
    final AutoLoginActivity activity;

    AutoLoginConnection(AutoLoginActivity autoLoginActivity) {
        this.activity = autoLoginActivity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.binder = (AccountService.AccountBinder) service;
        // The activity finishes only when there is no saved login info and no task for this
        // account type is running; otherwise the listener is attached before doLogin so that it is
        // in place when results arrive.
        if (activity.hasNoLoginInfo() && !activity.binder.isTaskRunning(activity.accountType)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.binder.addLoginListener(activity.callback);
            activity.doLogin();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
