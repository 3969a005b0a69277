/*
 * OK button of the "no replay" dialog shown when the replay flag is 1; it only dismisses.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.DialogInterface;

class ReplayUnsupportedDismissListener implements DialogInterface.OnClickListener {

    final LiveCourseClickListener parent;

    ReplayUnsupportedDismissListener(LiveCourseClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
