/*
 * Dialog button handler that picks one of four fragment actions for a captured dynamic; the button
 * index is ignored, so whichever button is wired to it behaves the same.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group4Newest;

class CircleActionDialogListener implements DialogInterface.OnClickListener {
    final DynamicListFragment fragment;
    final int actionType;
    final DynamicDataInfo info;

    CircleActionDialogListener(DynamicListFragment fragment, int actionType, DynamicDataInfo dynamicDataInfo) {
        this.fragment = fragment;
        this.actionType = actionType;
        info = dynamicDataInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Type 1 acts on the dynamic's circle, any other type on its creator
        if (actionType == 1) {
            Group4Newest circle = info.getCircle();
            // A null circle counts as not followed and attention 1 means followed, so attention 0
            // leads to loadTopicDetail rather than dropping attention.
            boolean attention = circle != null && circle.getAttention() == 1;
            if (attention) {
                this.fragment.setGroupAttention(info, false);
            } else {
                this.fragment.loadTopicDetail(info);
            }
        } else if (this.fragment.contactManager.isTopFriend(info.getCreateId())) {
            this.fragment.setFriendTop(info.getCreateId(), false);
        } else {
            this.fragment.confirmDeleteDynamic(info);
        }
    }
}
