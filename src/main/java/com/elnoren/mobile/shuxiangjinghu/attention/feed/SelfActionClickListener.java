/*
 * Forwards a click on a friend's action to the host's listener with that action's user id. When no
 * listener is set, the click does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.attention.model.SelfAction;

/**
 * 关注好友个人行为数据点击事件监听
 * 
 */
class SelfActionClickListener implements View.OnClickListener {

    final ActionListHost host;
    final SelfAction action;

    SelfActionClickListener(ActionListHost host, SelfAction action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (host.listener != null) {
            host.listener.onUserClick(action.getUid());
        }
    }

}
