/*
 * Reloads the group list when the reload view is tapped; loadGroups skips the load if groups are
 * already present.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

class LoadGroupsClickListener implements View.OnClickListener {
    final GroupChatListFragment owner;

    LoadGroupsClickListener(GroupChatListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadGroups();
    }
}
