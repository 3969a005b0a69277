package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class GroupToggleClickListener implements View.OnClickListener {
    final ValidateFriendActivity.GroupListAdapter adapter;
    final ValidateFriendActivity.GroupListAdapter.GroupItemViewHolder holder;

    GroupToggleClickListener(ValidateFriendActivity.GroupListAdapter groupListAdapter, ValidateFriendActivity.GroupListAdapter.GroupItemViewHolder holder) {
        this.adapter = groupListAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Lets a tap anywhere on the row toggle its checkbox, which then runs the checked-change
        // listener.
        holder.checkBox.toggle();
    }
}
