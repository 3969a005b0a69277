/*
 * Dialog button handler that undoes one relation for a captured dynamic: type 1 drops attention to
 * its circle, and any other type unpins its creator through setFriendTop.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class CreatorActionDialogListener implements DialogInterface.OnClickListener {
    final DynamicListFragment fragment;
    final int actionType;
    final DynamicDataInfo info;

    CreatorActionDialogListener(DynamicListFragment fragment, int actionType, DynamicDataInfo dynamicDataInfo) {
        this.fragment = fragment;
        this.actionType = actionType;
        info = dynamicDataInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both branches pass false, so this listener only ever removes and never adds.
        if (actionType == 1) {
            this.fragment.setGroupAttention(info, false);
        } else {
            this.fragment.setFriendTop(info.getCreateId(), false);
        }
    }
}
