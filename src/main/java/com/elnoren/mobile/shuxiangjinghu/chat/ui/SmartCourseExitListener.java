package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Confirms leaving the lesson on screen: its PPT closes. A student's lesson is not popped up
 * again; ending the teacher's projection (name equals the projector class) ends it for the class.
 */
class SmartCourseExitListener implements DialogInterface.OnClickListener {

    final CourseChatActivity activity;
    final String name;
    final String projectorName;

    SmartCourseExitListener(CourseChatActivity activity, String name, String projectorName) {
        this.activity = activity;
        this.name = name;
        this.projectorName = projectorName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!TextUtils.equals(name, projectorName)) {
            CourseChatActivity.ignoredBsIds.add(activity.currentBsId);
        }
        if (activity.pptFragment != null) {
            activity.removePptFragments(activity.pptFragment);
        }
    }
}
