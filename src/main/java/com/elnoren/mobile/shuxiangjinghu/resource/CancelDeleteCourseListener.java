package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Closes the course delete confirmation without deleting.
 */
class CancelDeleteCourseListener implements DialogInterface.OnClickListener {

    final CourseActionListener owner;
    final ConfirmDialog dialog;

    CancelDeleteCourseListener(CourseActionListener owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
