package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

/**
 * Confirm listener for quitting; it passes the class id from courseInfo to quitCourse, which
 * starts QuitCourseTask.
 */
class QuitCourseClickListener implements DialogInterface.OnClickListener {
    final ChatGroupDetailFragment fragment;

    QuitCourseClickListener(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.quitCourse(fragment.courseInfo.getClassid());
    }
}
