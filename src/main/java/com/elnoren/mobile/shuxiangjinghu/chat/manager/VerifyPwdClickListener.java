/*
 * Handles the confirm button of the group password dialog. It reads and trims the typed text and
 * hides the keyboard. An empty password only gets a toast and the dialog's request is not sent.
 * Otherwise the password goes to joinGroupRequest with an empty first argument, the group name and
 * the invite mode.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.chat.widget.VerifyDialog;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.VerifyPwdInputView;
import com.fanzhou.util.ToastUtils;

/**
 * Sends the request again with the typed group password; an empty password is refused.
 */
class VerifyPwdClickListener implements DialogInterface.OnClickListener {

    final GroupChatLauncher launcher;
    final int inviteMode;
    final VerifyPwdInputView pwdInputView;
    final VerifyDialog dialog;
    final String groupName;

    VerifyPwdClickListener(GroupChatLauncher launcher, int inviteMode, VerifyPwdInputView pwdInputView,
                           VerifyDialog dialog, String groupName) {
        this.launcher = launcher;
        this.inviteMode = inviteMode;
        this.pwdInputView = pwdInputView;
        this.dialog = dialog;
        this.groupName = groupName;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Trimmed, so a password of only spaces counts as empty.
        String pwd = dialog.getEditText().getText().toString().trim();
        if (launcher.context instanceof Activity) {
            // The keyboard is hidden before the check, so it also closes when the empty-password
            // toast appears.
            launcher.hideKeyboard((Activity) launcher.context, dialog.getEditText());
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showText(launcher.context, "请输入密码");
            return;
        }
        // The empty first argument differs from the "invite" passed on the consent path.
        launcher.joinGroupRequest("", groupName, inviteMode, pwd);
    }
}
