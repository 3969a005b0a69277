/*
 * Click handler for a row's user name: like the avatar handler, it sends the action's uid to
 * onUserClick on the adapter's listener, if one is set when the tap happens.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.attention.model.GroupAction;

class UserNameClickListener implements View.OnClickListener {
    final GroupActionAdapter adapter;
    final GroupAction action;

    UserNameClickListener(GroupActionAdapter adapter, GroupAction action) {
        this.adapter = adapter;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onUserClick(action.getUid());
        }
    }
}
