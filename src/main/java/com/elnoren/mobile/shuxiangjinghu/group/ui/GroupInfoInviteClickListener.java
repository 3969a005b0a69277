/*
 * Forwards a click on the invite button to the header's listener, and ignores it while the header
 * has no listener set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupInfoInviteClickListener implements View.OnClickListener {
    final GroupInfoHeaderView header;

    GroupInfoInviteClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onInviteClick();
        }
    }
}
