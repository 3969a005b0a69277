/*
 * On a click, passes the bound comment's sender to CommentAdapter.showUserInfo; it behaves the
 * same as the other sender click listeners in this package.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;

class CommentSenderNameClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentValudateBean comment;

    CommentSenderNameClickListener(CommentAdapter commentAdapter, CommentValudateBean commentValudateBean) {
        adapter = commentAdapter;
        comment = commentValudateBean;
    }

    @Override
    public void onClick(View v) {
        adapter.showUserInfo(comment.getSender());
    }
}
