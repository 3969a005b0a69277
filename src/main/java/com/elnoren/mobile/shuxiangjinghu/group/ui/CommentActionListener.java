/*
 * Click listener bound to one comment that passes it to the CommentAdapter's actionListener
 * through onCommentClick; actionListener must already be set when a click arrives.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;

class CommentActionListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentValudateBean comment;

    CommentActionListener(CommentAdapter commentAdapter, CommentValudateBean commentValudateBean) {
        adapter = commentAdapter;
        comment = commentValudateBean;
    }

    @Override
    public void onClick(View v) {
        adapter.actionListener.onCommentClick(comment);
    }
}
