package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

/**
 * The button index is ignored, so any click runs onDialogConfirm.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final TopicBodyFragment.DialogPanel owner;

    DialogConfirmListener(TopicBodyFragment.DialogPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.owner.fragment.onDialogConfirm();
    }
}
