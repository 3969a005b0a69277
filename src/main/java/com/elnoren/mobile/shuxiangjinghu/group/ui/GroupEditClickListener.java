package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupEditClickListener implements View.OnClickListener {

    final GroupProfileFragment.GroupInfoCallback owner;

    GroupEditClickListener(GroupProfileFragment.GroupInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the editor for the group held by the callback, through its outer fragment.
        owner.outer.openGroupEditor(owner.group);
    }
}
