/*
 * Copies the dialog's invite code to the clipboard on a long press and confirms with a long toast.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

class CopyInviteCodeLongClickListener implements View.OnLongClickListener {
    final InviteCodeDialog dialog;

    CopyInviteCodeLongClickListener(InviteCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLongClick(View v) {
        StringUtils.copyText(dialog.context, dialog.profile.getInviteCode());
        ToastUtils.showLongToast(dialog.context, "邀请码已复制到粘贴板");
        // Returning true consumes the long press, so no click is performed after it.
        return true;
    }

}
