/*
 * Opens the user info of the bound comment's sender by handing comment.getSender() to
 * CommentAdapter.showUserInfo, identical in effect to the other sender listeners.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;

class CommentSenderTextClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentValudateBean comment;

    CommentSenderTextClickListener(CommentAdapter commentAdapter, CommentValudateBean commentValudateBean) {
        adapter = commentAdapter;
        comment = commentValudateBean;
    }

    @Override
    public void onClick(View v) {
        adapter.showUserInfo(comment.getSender());
    }
}
