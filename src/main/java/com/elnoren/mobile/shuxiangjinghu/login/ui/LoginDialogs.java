/*
 * Builds the login-related dialogs. createLoginDialog returns a yes/no prompt that is not yet
 * shown; its yes button calls the callback with no arguments. createCompleteInfoDialog shows a
 * ConfirmDialog at once and reports input through the same callback. Its send-code button passes
 * one argument, the phone. Its submit button passes three: phone, mail and check code.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginError;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.DensityUtil;

public class LoginDialogs {
    public static Dialog createLoginDialog(Context context, ActionCallback callback) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.please_login)
                .setMessage(R.string.please_login_msg)
                .setPositiveButton(R.string.yes, new ConfirmClickListener2(callback))
                .setNegativeButton(R.string.no, null)
                .create();
    }

    public static Dialog createCompleteInfoDialog(Context context, LoginError loginError,
                                                  ActionCallback callback) {
        ConfirmDialog infoDialog = new ConfirmDialog(context);
        View v = infoDialog.getLayoutInflater().inflate(R.layout.info_complete, null);
        // Screens up to 480 wide fill the parent; wider screens are capped at 480. Example: 720
        // gives 480, and 480 gives FILL_PARENT.
        int width = DensityUtil.getScreenWidth(context);
        if (width <= 480) {
            width = ViewGroup.LayoutParams.FILL_PARENT;
        } else {
            width = 480;
        }
        v.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText phoneText = (EditText) v.findViewById(R.id.info_phone);
        final EditText mailText = (EditText) v.findViewById(R.id.info_mail);
        final EditText checkCodeText = (EditText) v.findViewById(R.id.info_checkcode);
        Button sendCodeButton = (Button) v.findViewById(R.id.btnSendCheckCode);

        UserInfo userInfo = loginError.getUserInfo();
        // a known phone number is shown read-only
        if (null != userInfo && !TextUtils.isEmpty(userInfo.getPhone())) {
            phoneText.setText(userInfo.getPhone());
            phoneText.setEnabled(false);
            phoneText.setFocusable(false);
        } else {
            // Without a known phone number the field stays editable.
            phoneText.setEnabled(true);
        }
        infoDialog.setCustomView(v);
        infoDialog.setCanceledOnTouchOutside(true);
        infoDialog.setPositiveButton(R.string.submit, new SubmitClickListener(phoneText, mailText, checkCodeText, callback))
                .setNegativeButton(R.string.cancel, null);
        sendCodeButton.setOnClickListener(new SendCodeClickListener(phoneText, callback));
        // The dialog is already shown when it is returned. createLoginDialog, in contrast, leaves
        // showing it to the caller.
        infoDialog.show();
        return infoDialog;
    }

    /**
     * Shared by every button in these dialogs. The number of arguments tells which button fired:
     * zero, one or three.
     */
    public interface ActionCallback {
        void onResult(Object... objects);
    }
}
