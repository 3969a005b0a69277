/*
 * Cancel button of the multi-address replay prompt; it only closes the dialog, and the parent
 * reference goes unused.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.DialogInterface;

class LiveEndCancelListener implements DialogInterface.OnClickListener {

    final LiveCourseClickListener parent;

    LiveEndCancelListener(LiveCourseClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
