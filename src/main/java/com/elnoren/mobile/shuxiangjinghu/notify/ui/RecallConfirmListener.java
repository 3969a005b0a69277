/*
 * Positive-button handler of the recall confirmation dialog; confirming calls acceptNotice on the
 * notice detail fragment behind the menu listener.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.DialogInterface;

class RecallConfirmListener implements DialogInterface.OnClickListener {
    final NoticeMenuListener outer;

    RecallConfirmListener(NoticeMenuListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        outer.outer.acceptNotice();
    }
}
