/*
 * Click handler that dismisses the ConfirmDialog supplied at construction, rather than the
 * DialogInterface handed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener{
    final CourseListEditorActivity activity;
    final ConfirmDialog dialog;
    DismissDialogListener2(CourseListEditorActivity activity,ConfirmDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button press closes the dialog; the which argument is ignored.
        this.dialog.dismiss();
    }
}
