/*
 * OK button of the "no replay" dialog shown when the only review address lacks an MP4 URL; it only
 * dismisses.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.DialogInterface;

class ReplayNoUrlDismissListener implements DialogInterface.OnClickListener {

    final LiveCourseClickListener parent;

    ReplayNoUrlDismissListener(LiveCourseClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
