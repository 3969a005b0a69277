/*
 * Opens the group creator's profile when the creator row is clicked, by parsing the stored creator
 * id as an int and passing it to the header.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.fanzhou.util.StringUtils;

class GroupInfoCreaterClickListener implements View.OnClickListener {
    final GroupInfoHeaderView header;

    GroupInfoCreaterClickListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if (!StringUtils.isEmpty(header.group.getCreaterId())) {
            // An id that is not numeric, or is outside int range, makes parseInt throw; the
            // exception is printed and no screen opens.
            try {
                header.openUserInfo(Integer.parseInt(header.group.getCreaterId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
