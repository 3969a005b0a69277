/*
 * Dialog button handler that calls the course list editor's onConfirmed on any click, whichever
 * button was pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener{
    final CourseListEditorActivity activity;
    ConfirmDialogListener(CourseListEditorActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onConfirmed();
    }
}
