/*
 * Dialog listener whose onClick has no body, so pressing its button runs no fragment code.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

    final ChatGroupDetailFragment fragment;

    NoopDialogListener(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
