/*
 * Handles the cancel button of the group password dialog: hides the keyboard from the password
 * field when possible, then reports 0 to the launcher's result callback if one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Closes the password dialog with its keyboard; the launcher reports 0.
 */
class PwdCancelListener implements DialogInterface.OnClickListener {

    final GroupChatLauncher launcher;
    final EditText editText;

    PwdCancelListener(GroupChatLauncher launcher, EditText editText) {
        this.launcher = launcher;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // hideKeyboard needs an Activity; with any other context the keyboard step is skipped.
        if (launcher.context instanceof Activity) {
            launcher.hideKeyboard((Activity) launcher.context, editText);
        }
        if (launcher.resultCallback != null) {
            launcher.resultCallback.onPostExecute(Integer.valueOf(0));
        }
    }
}
