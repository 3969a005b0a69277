package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class GroupEditClickListener implements View.OnClickListener {

    final GroupProfileFragment.GroupInfoCallback owner;

    GroupEditClickListener(GroupProfileFragment.GroupInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The reload view retries loading the group info the same way as the failed load.
        owner.outer.loadGroupInfo(owner.refreshFromNetwork);
    }
}
