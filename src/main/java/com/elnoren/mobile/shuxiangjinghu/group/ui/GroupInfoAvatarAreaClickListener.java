/*
 * Forwards a click on the group avatar area to the header's listener. The click is dropped while
 * the header has no listener set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupInfoAvatarAreaClickListener implements View.OnClickListener {
    final GroupInfoHeaderView header;

    GroupInfoAvatarAreaClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onAvatarAreaClick();
        }
    }
}
