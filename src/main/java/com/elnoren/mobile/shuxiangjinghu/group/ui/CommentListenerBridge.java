/*
 * Forwards comment-row actions from CommentAdapter to the fragment's handler methods. Agree and
 * disagree both go to onCommentValidate with no flag telling them apart. The remove callback keeps
 * the adapter's argument order, position first.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;

/**
 * 评论相关操作转发
 */
class CommentListenerBridge implements CommentAdapter.CommentValidateListener {
    
    final CommentListFragment outer;
    
    CommentListenerBridge(CommentListFragment outer) {
        this.outer = outer;
    }
    
    @Override
    public void onCommentAgree(CommentValudateBean bean, int position) {
        outer.onCommentValidate(bean, position);
    }
    
    @Override
    public void onCommentDisagree(CommentValudateBean bean, int position) {
        outer.onCommentValidate(bean, position);
    }
    
    @Override
    public void onCommentRemoved(int position, CommentValudateBean bean) {
        outer.onCommentRemove(position, bean);
    }
    
    @Override
    public void onCommentSelected(CommentValudateBean bean) {
        outer.onCommentChoice(bean);
    }
    
    @Override
    public void onCommentReported(CommentValudateBean bean, int position) {
        outer.onCommentReport(bean, position);
    }
}
