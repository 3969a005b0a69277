/*
 * Dialog button handler bound at construction to one dynamic and an action type; type 1 opens its
 * topic detail through loadTopicDetail, and any other value asks to delete it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicActionDialogListener implements DialogInterface.OnClickListener {
    final DynamicListFragment fragment;
    final int actionType;
    final DynamicDataInfo info;

    DynamicActionDialogListener(DynamicListFragment fragment, int actionType, DynamicDataInfo dynamicDataInfo) {
        this.fragment = fragment;
        this.actionType = actionType;
        info = dynamicDataInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the exact value 1 selects the detail path; 0, 2 or a negative value all reach
        // confirmDeleteDynamic.
        if (actionType == 1) {
            this.fragment.loadTopicDetail(info);
        } else {
            this.fragment.confirmDeleteDynamic(info);
        }
    }
}
