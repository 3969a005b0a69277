/*
 * Copies the number typed into a dialog's EditText into the fragment's phone field, then requests
 * a check code for that same text.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;
import android.widget.EditText;

/**
 * 点击按钮开始发送验证码
 */
class SubmitTextClickListener implements View.OnClickListener {
    final UserInfoEditFragment fragment;
    final EditText editText;

    SubmitTextClickListener(UserInfoEditFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        // 点击发送验证码
        fragment.phoneInput.setText(editText.getText());
        // The text is read again here and sent as a plain String, so phoneInput and the request
        // hold the same number.
        fragment.sendCheckCode(fragment.context, editText.getText().toString());
    }
}
