package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

/** Confirms restarting the lesson: the PPT on screen closes and the sync PPT page opens. */
class ReopenCourseListener implements DialogInterface.OnClickListener {

    final CourseChatActivity activity;

    ReopenCourseListener(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pendingSyncPpt = true;
        if (activity.pptFragment != null) {
            activity.removePptFragments(activity.pptFragment);
        }
    }
}
