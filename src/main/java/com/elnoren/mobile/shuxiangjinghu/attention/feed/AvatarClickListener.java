/*
 * Click handler for a row's avatar: on a tap it sends the action's uid to the adapter's listener,
 * looked up at click time, and does nothing while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.attention.feed;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.attention.model.GroupAction;

class AvatarClickListener implements View.OnClickListener {
    final GroupActionAdapter adapter;
    final GroupAction action;

    AvatarClickListener(GroupActionAdapter adapter, GroupAction action) {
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
