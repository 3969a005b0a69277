/*
 * Click handler that AttentionFragment.initViews attaches to the My Friend button. Its onClick
 * takes no action.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.view.View;

/**
 * “我的好友”点击事件监听器
 */
class MyFriendClickListener implements View.OnClickListener {

    final AttentionFragment fragment;

    MyFriendClickListener(AttentionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

}
