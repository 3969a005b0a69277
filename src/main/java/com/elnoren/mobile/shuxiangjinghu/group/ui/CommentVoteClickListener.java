/*
 * Click listener that refuses the bound comment. When the adapter has an actionListener, it first
 * marks the row's holder as handling and then calls onRefuse with the comment and -1. With no
 * listener, the click does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;

class CommentVoteClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final CommentAdapter.CommentViewHolder holder;
    final CommentValudateBean comment;

    CommentVoteClickListener(CommentAdapter commentAdapter, CommentAdapter.CommentViewHolder commentViewHolder,
                             CommentValudateBean commentValudateBean) {
        adapter = commentAdapter;
        holder = commentViewHolder;
        comment = commentValudateBean;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.markHandling(holder);
            adapter.actionListener.onRefuse(comment, -1);
        }
    }
}
