/*
 * Closes the ConfirmDialog given at construction when a dialog button is pressed, whatever the
 * button index.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener5 implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;
    final TopicListFragment2 fragment;

    DialogDismissListener5(TopicListFragment2 fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acts on the stored field, which the DialogInterface parameter of the same name shadows.
        this.dialog.dismiss();
    }
}
