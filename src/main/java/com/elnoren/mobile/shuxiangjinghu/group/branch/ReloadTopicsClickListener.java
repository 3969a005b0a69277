/*
 * Retry handler put on the reload view after a failed topics load. A tap restarts only the topics
 * request.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class ReloadTopicsClickListener implements View.OnClickListener {
    final GroupDetailFragment owner;

    ReloadTopicsClickListener(GroupDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadTopics();
    }
}
