/*
 * Opens the group that a group chat belongs to when its title is tapped, by passing the captured
 * GroupChatInfo to the chat screen's openCircle.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.GroupChatInfo;

/** The "[小组群聊]" title of a group's chat: opens that group. */
class GroupNameClickListener implements View.OnClickListener {

    final ChattingActivity activity;
    final GroupChatInfo info;

    GroupNameClickListener(ChattingActivity activity, GroupChatInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        activity.openCircle(info);
    }
}
