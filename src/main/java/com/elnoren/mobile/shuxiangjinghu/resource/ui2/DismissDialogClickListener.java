/*
 * Closes its stored ConfirmDialog on any button click. One constructor takes the sub-data fragment
 * and the other takes the home fragment's action listener; each sets the unused field to null.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * 关闭对话框
 */
class DismissDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment fragment;
    final ResourceHomeFragment.ResourceActionListener listener;
    final ConfirmDialog dialog;
    
    DismissDialogClickListener(MyAndFriendsSubDataFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.listener = null;
        this.dialog = dialog;
    }

    DismissDialogClickListener(ResourceHomeFragment.ResourceActionListener listener, ConfirmDialog dialog) {
        this.fragment = null;
        this.listener = listener;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialogs, int which) {
        // The stored dialog is closed, not the DialogInterface argument, so the listener must be
        // built with the dialog it serves.
        dialog.dismiss();
    }
}
