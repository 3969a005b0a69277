/*
 * Confirm handler for the delete dialog: pressing the positive button hands the bound notice to
 * the owning list fragment's deleteNotice, which starts the server request.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;

/**
 * Holds the fragment and the one notice picked when the dialog was built, so each dialog deletes
 * only its own notice.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final NoticeListFragment owner;
    final NoticeInfo notice;

    DeleteConfirmListener(NoticeListFragment owner, NoticeInfo notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteNotice(notice);
    }
}
