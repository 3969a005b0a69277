/*
 * Reports the privacy switch to the header's listener as 1 when checked and 0 when unchecked. The
 * listener must be set before the switch can change.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

class GroupInfoPrivateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupInfoHeaderView header;

    GroupInfoPrivateCheckedListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        header.headerListener.onPrivateChanged(isChecked ? 1 : 0);
    }
}
