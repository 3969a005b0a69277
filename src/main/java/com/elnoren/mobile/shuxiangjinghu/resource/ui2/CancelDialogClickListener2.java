/*
 * Closes the ConfirmDialog it was built with when a dialog button is clicked; the action listener
 * is only held.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class CancelDialogClickListener2 implements android.content.DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceActionListener listener;
    final ConfirmDialog dialog;
    
    CancelDialogClickListener2(MyAndFriendsSubDataFragment.ResourceActionListener listener, ConfirmDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialogs, int which) {
        // The stored dialog is dismissed, not the DialogInterface argument, so this must be built
        // with the dialog it is attached to.
        dialog.dismiss();
    }
}
