/*
 * Positive-button handler of the clear-all dialog: it resets the list view state, dismisses the
 * dialog, then calls removeLog with null in place of a single log.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
    ClearAllConfirmListener(MineAdapterCallback parent) {
        this.parent = parent;
    }

    final MineAdapterCallback parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.fragment.listView.resetState();
        dialog.dismiss();
        parent.fragment.removeLog(null);
    }
}
