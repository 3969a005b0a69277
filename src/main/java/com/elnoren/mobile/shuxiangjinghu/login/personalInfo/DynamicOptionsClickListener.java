/*
 * Handles the option picked in the options dialog for one feed item. Type 1 items are handled as
 * circle posts and all others as posts by a contact; in each case the current state, not the
 * button pressed, decides whether an existing state is undone or a new one is applied.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group4Newest;

class DynamicOptionsClickListener implements android.content.DialogInterface.OnClickListener {
    final PersonDynamicFragment fragment;
    final int type;
    final DynamicDataInfo dataInfo;

    DynamicOptionsClickListener(PersonDynamicFragment fragment, int type, DynamicDataInfo dataInfo) {
        this.fragment = fragment;
        this.type = type;
        this.dataInfo = dataInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(this.type == 1) {
            Group4Newest circle = this.dataInfo.getCircle();
            // A missing circle counts as not followed, so the item is closed instead.
            boolean attention = circle != null && circle.getAttention() == 1;
            if(attention) {
                this.fragment.setCircleAttention(this.dataInfo, false);
            } else {
                this.fragment.closeDynamic(this.dataInfo);
            }
        } else if(this.fragment.contactManager.isTopContact(this.dataInfo.getCreateId())) {
            this.fragment.setContactTopSign(this.dataInfo.getCreateId(), false);
        } else {
            this.fragment.addSpecialFocus(this.dataInfo);
        }

    }
}
