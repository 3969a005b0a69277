/*
 * Handles the send-code button of the complete-info dialog. It reads the phone field's current
 * text and passes it, possibly empty, as the single callback argument.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;
import android.widget.EditText;

final class SendCodeClickListener implements View.OnClickListener {
    final EditText phoneText;
    final LoginDialogs.ActionCallback callback;

    SendCodeClickListener(EditText phoneText, LoginDialogs.ActionCallback callback) {
        this.phoneText = phoneText;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        String phone = phoneText.getText().toString();
        callback.onResult(phone);
    }
}
