package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.GroupChatInfo;

/** The group name under the title of a group's chat: opens that group. */
class GroupCircleClickListener implements View.OnClickListener {

    final ChattingActivity activity;
    final GroupChatInfo info;

    GroupCircleClickListener(ChattingActivity activity, GroupChatInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        activity.openCircle(info);
    }
}
