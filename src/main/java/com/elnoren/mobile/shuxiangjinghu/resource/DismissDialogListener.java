/*
 * Dialog button handler that only dismisses the dialog it was clicked on, whichever button index
 * arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ResourceFavoriteManager operator;

    DismissDialogListener(ResourceFavoriteManager operator) {
        this.operator = operator;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
