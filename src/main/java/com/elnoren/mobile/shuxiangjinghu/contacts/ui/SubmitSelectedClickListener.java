/*
 * Handles the confirm button by marking a submit as pending, joining the selected group ids into
 * one string and passing that string to sendValidation.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

/**
 * 确定按钮的点击事件处理
 */
class SubmitSelectedClickListener implements DialogInterface.OnClickListener {
    final ValidateFriendActivity activity;

    SubmitSelectedClickListener(ValidateFriendActivity addFriendActivity) {
        this.activity = addFriendActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.selectCount = 1;
        String groupNames = "";
        if (activity.groupNames != null && !activity.groupNames.isEmpty()) {
            StringBuilder nameBuilder = new StringBuilder();
            for (int j = 0; j < activity.groupNames.size(); j++) {
                // Every id is followed by a comma, so ids 3 and 7 give "3,7," and a null or empty
                // selection gives an empty string.
                nameBuilder.append(activity.groupNames.get(j)).append(",");
            }
            groupNames = nameBuilder.toString();
        }
        activity.sendValidation(groupNames);
    }
}
