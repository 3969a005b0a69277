/*
 * Forwards a click on the QR code row to the header's listener, and ignores it while the header
 * has no listener set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupInfoQrCodeClickListener implements View.OnClickListener {
    final GroupInfoHeaderView header;

    GroupInfoQrCodeClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onQrCodeClick();
        }
    }
}
