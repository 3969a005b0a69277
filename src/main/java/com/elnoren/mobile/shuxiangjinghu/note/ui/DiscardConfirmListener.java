package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "确定" of the discard dialog of the reply editor: the edit is dropped and the editor closes.
 */
class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final AbstractReplyActivity activity;

    DiscardConfirmListener(AbstractReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
