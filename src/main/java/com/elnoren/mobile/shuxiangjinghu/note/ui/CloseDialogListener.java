/*
 * Cancel handler for a ConfirmDialog that closes the dialog given at construction, not the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

// 关闭对话框取消事件的监听器
class CloseDialogListener implements DialogInterface.OnClickListener {

    final GroupListFragment2 fragment;
    final ConfirmDialog dialog;

    CloseDialogListener(GroupListFragment2 fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
