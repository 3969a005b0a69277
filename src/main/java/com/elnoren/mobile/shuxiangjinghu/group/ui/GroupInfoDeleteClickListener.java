/*
 * Forwards a click on the delete button to the header's listener, and ignores the click while the
 * header has no listener set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupInfoDeleteClickListener implements View.OnClickListener {
    final GroupInfoHeaderView header;

    GroupInfoDeleteClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onDeleteClick();
        }
    }
}
