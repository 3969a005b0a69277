/*
 * Dialog button handler that ends the reply screen and reports a cancelled result to whoever
 * started it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final AbstractReplyActivity activity;

    CancelDialogListener3(AbstractReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is set before finish so the starting activity receives RESULT_CANCELED.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();// 返回
    }
}
