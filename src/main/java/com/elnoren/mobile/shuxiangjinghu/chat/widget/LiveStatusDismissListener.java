/*
 * OK button of the "正在直播" dialog shown when status 1 matches the current user; it only closes the
 * dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.DialogInterface;

class LiveStatusDismissListener implements DialogInterface.OnClickListener {

    final LiveCourseClickListener parent;

    LiveStatusDismissListener(LiveCourseClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
