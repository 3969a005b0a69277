/*
 * Dialog button handler that abandons the reply editor without sending.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 确定关闭编辑器时的监听
 */
class CloseEditorDialogListener implements DialogInterface.OnClickListener {

    final TopicReplyEditorActivity activity;

    CloseEditorDialogListener(TopicReplyEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result is set before finish() so the calling screen receives RESULT_CANCELED and not
        // a stale result.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

}
