/*
 * Shows the user info of the bound comment's sender through CommentAdapter.showUserInfo, exactly
 * as the avatar, name and text sender listeners do.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;

class CommentSenderClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentValudateBean comment;

    CommentSenderClickListener(CommentAdapter commentAdapter, CommentValudateBean commentValudateBean) {
        adapter = commentAdapter;
        comment = commentValudateBean;
    }

    @Override
    public void onClick(View v) {
        adapter.showUserInfo(comment.getSender());
    }
}
