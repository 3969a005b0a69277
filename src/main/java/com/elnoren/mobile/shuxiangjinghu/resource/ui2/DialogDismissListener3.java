/*
 * Closes the given confirm dialog when any of its buttons is pressed and does nothing else. The
 * button index is ignored, so one instance can serve any button.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener3 implements DialogInterface.OnClickListener {
    final ResourceItemListener outer;
    final ConfirmDialog dialog;

    DialogDismissListener3(ResourceItemListener resourceItemListener, ConfirmDialog confirmDialog) {
        this.outer = resourceItemListener;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
