/*
 * Dialog button handler that dismisses whichever dialog delivered the click. It keeps the item
 * listener it is given but never reads it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final FolderShelfFragment.ResourceItemListener owner;

    DismissClickListener(FolderShelfFragment.ResourceItemListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
