/*
 * A dialog button handler that closes the stored ConfirmDialog whichever button was pressed; the
 * passed DialogInterface and which are not consulted.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final MyAndFriendsSubDataFragment.ResourceActionListener fragmentHolder;
    final ConfirmDialog dialog;

    DialogDismissListener(MyAndFriendsSubDataFragment.ResourceActionListener holder, ConfirmDialog confirmDialog) {
        fragmentHolder = holder;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses the stored dialog, not dialogInterface.
        dialog.dismiss();
    }
}
