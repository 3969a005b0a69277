/*
 * Dialog click handler for a feed item: actionType 1 closes the item through closeDynamic, and any
 * other value calls addSpecialFocus.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicOptionDialogListener implements DialogInterface.OnClickListener {
    final PersonDynamicFragment owner;
    final int actionType;
    final DynamicDataInfo info;

    DynamicOptionDialogListener(
            PersonDynamicFragment owner, int actionType, DynamicDataInfo info) {
        this.owner = owner;
        this.actionType = actionType;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The which argument is never read, so every dialog button this listener is attached to
        // runs the action.
        if (actionType == 1) {
            owner.closeDynamic(info);
        } else {
            owner.addSpecialFocus(info);
        }
    }
}
