/*
 * Click handler bound to one comment. It calls UserDetailFragment.handleValidate with 1, where
 * DislikeClickListener passes -1.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;

class PraiseClickListener implements View.OnClickListener {
    final UserDetailFragment fragment;
    final CommentValudateBean comment;

    PraiseClickListener(UserDetailFragment fragment, CommentValudateBean comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        fragment.handleValidate(comment, 1);
    }
}
