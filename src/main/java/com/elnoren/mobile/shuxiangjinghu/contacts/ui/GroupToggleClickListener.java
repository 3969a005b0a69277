/*
 * Handles a click on a group row by flipping its checkbox, so tapping anywhere on the row acts
 * like tapping the box and fires any checked-change listener set on that box.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.view.View;

class GroupToggleClickListener implements View.OnClickListener {
    final ValidateFriendActivity.GroupSelectAdapter adapter;
    final ValidateFriendActivity.GroupSelectAdapter.GroupItemViewHolder holder;

    GroupToggleClickListener(ValidateFriendActivity.GroupSelectAdapter groupListAdapter, ValidateFriendActivity.GroupSelectAdapter.GroupItemViewHolder holder) {
        this.adapter = groupListAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.toggle();
    }
}
