/*
 * Button handler that dismisses the fragment's attachment dialog without reading its message or
 * images or creating a chat.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final ContactListFragment outer;

    DialogDismissListener2(ContactListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        outer.attachmentDialog.dismiss();
    }
}
