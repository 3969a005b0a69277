/*
 * Retry handler put on the reload view after a failed group-info load. A tap restarts that load.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class ReloadGroupClickListener implements View.OnClickListener {
    final GroupDetailFragment owner;

    ReloadGroupClickListener(GroupDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadGroupInfo();
    }
}
