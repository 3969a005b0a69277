/*
 * Dialog callback for NotePraiseUserActivity. Confirming reloads the praise users through
 * loadPraiseUsers, and cancelling or dismissing does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupDialogHelper;

class NotePraiseUserActivityListener implements GroupDialogHelper.GroupDialogCallback {
    final NotePraiseUserActivity activity;


    NotePraiseUserActivityListener(NotePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.loadPraiseUsers();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
