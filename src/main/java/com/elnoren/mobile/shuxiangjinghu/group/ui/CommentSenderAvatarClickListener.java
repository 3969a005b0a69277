/*
 * Shows the sender's user info for the comment it was built with, by calling showUserInfo on the
 * CommentAdapter with comment.getSender(); the other sender listeners make the same call.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;

class CommentSenderAvatarClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentValudateBean comment;

    CommentSenderAvatarClickListener(CommentAdapter commentAdapter, CommentValudateBean commentValudateBean) {
        adapter = commentAdapter;
        comment = commentValudateBean;
    }

    @Override
    public void onClick(View v) {
        adapter.showUserInfo(comment.getSender());
    }
}
