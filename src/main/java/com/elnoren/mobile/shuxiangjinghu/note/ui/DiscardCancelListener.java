package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

/**
 * "取消" of the discard dialog of the reply editor: the editing goes on.
 */
class DiscardCancelListener implements DialogInterface.OnClickListener {
    final AbstractReplyActivity activity;

    DiscardCancelListener(AbstractReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
