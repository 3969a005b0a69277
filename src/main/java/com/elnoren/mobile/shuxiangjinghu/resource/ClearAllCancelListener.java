/*
 * Negative-button handler of the clear-all dialog: it resets the fragment's list view state and
 * then dismisses the dialog, so no records are removed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class ClearAllCancelListener implements DialogInterface.OnClickListener {
    ClearAllCancelListener(MineAdapterCallback parent) {
        this.parent = parent;
    }

    final MineAdapterCallback parent;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.listView.resetState();
        dialog.dismiss();
    }
}
