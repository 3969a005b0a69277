/*
 * Turns a dialog button click into an ActionCallback call. onResult is called with no arguments,
 * whichever dialog or button fired it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    final LoginDialogs.ActionCallback callback;

    ConfirmClickListener2(LoginDialogs.ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onResult();
    }
}
