/*
 * Dialog button handler that only dismisses the dialog and leaves the reply editor open as it was.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {

    final TopicReplyEditorActivity activity;

    DismissDialogListener3(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
