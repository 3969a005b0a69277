/*
 * Confirm handler for the revoke dialog: pressing the positive button sends the bound notice to
 * the list fragment's deleteNoticeWithLoader, which loads the revoke URL.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;

/**
 * Keeps the fragment and the one notice chosen when the revoke dialog was built.
 */
class RevokeConfirmListener implements DialogInterface.OnClickListener {
    final NoticeListFragment owner;
    final NoticeInfo notice;

    RevokeConfirmListener(NoticeListFragment owner, NoticeInfo notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.deleteNoticeWithLoader(notice);
    }
}
