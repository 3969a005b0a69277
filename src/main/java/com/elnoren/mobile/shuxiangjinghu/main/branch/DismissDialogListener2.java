/*
 * Dialog button handler for the person-center fragment. It closes the dialog, then makes the
 * fragment's private items visible again through setPrivateItemsVisibility(View.VISIBLE).
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.content.DialogInterface;
import android.view.View;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final PersonCenterFragment activity;

    DismissDialogListener2(PersonCenterFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setPrivateItemsVisibility(View.VISIBLE);
    }
}
