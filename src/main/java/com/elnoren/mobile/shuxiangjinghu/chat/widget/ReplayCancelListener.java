/*
 * Cancel button of the single-address replay prompt; it closes the dialog without opening
 * anything.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.DialogInterface;

class ReplayCancelListener implements DialogInterface.OnClickListener {

    final LiveCourseClickListener parent;

    ReplayCancelListener(LiveCourseClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
