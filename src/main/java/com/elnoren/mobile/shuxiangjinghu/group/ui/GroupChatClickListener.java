/*
 * Opens the group chat for the bound comment using the adapter's context. The group id is passed
 * as a string, together with an empty second argument and the comment's group name, to
 * GroupChatLauncher.openGroup.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class GroupChatClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentValudateBean comment;

    GroupChatClickListener(CommentAdapter commentAdapter, CommentValudateBean commentValudateBean) {
        adapter = commentAdapter;
        comment = commentValudateBean;
    }

    @Override
    public void onClick(View v) {
        GroupChatLauncher.openGroup(adapter.context, comment.getGid() + "", "", comment.getGname());
    }
}
