/*
 * Opens the group chat for the bound comment's group id through GroupChatLauncher.openGroup. It
 * passes null for both remaining arguments, where GroupChatClickListener passes an empty string
 * and the group name.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class GroupOpenClickListener2 implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentValudateBean comment;

    GroupOpenClickListener2(CommentAdapter commentAdapter, CommentValudateBean commentValudateBean) {
        adapter = commentAdapter;
        comment = commentValudateBean;
    }

    @Override
    public void onClick(View v) {
        GroupChatLauncher.openGroup(adapter.context, comment.getGid() + "", null, null);
    }
}
