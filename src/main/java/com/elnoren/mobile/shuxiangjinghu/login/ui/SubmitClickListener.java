/*
 * Handles the submit button of the complete-info dialog. It reads the phone, mail and check code
 * fields and passes them to the callback in that order.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class SubmitClickListener implements DialogInterface.OnClickListener {
    final EditText phoneText;
    final EditText mailText;
    final EditText checkCodeText;
    final LoginDialogs.ActionCallback callback;

    SubmitClickListener(EditText phoneText, EditText mailText, EditText checkCodeText,
                        LoginDialogs.ActionCallback callback) {
        this.phoneText = phoneText;
        this.mailText = mailText;
        this.checkCodeText = checkCodeText;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String phone = phoneText.getText().toString();
        String mail = mailText.getText().toString();
        String code = checkCodeText.getText().toString();

        callback.onResult(phone, mail, code);
    }
}
