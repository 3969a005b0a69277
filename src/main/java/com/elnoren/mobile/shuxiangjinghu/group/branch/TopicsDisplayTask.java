/*
 * Posted through the fragment's Handler after the topics load succeeds. It rebuilds the tab pager
 * from the folder list, then hides the loading view.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import java.util.List;

class TopicsDisplayTask implements Runnable {
    final GroupDetailFragment owner;
    final List data;

    TopicsDisplayTask(GroupDetailFragment owner, List data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.showTopicResources(data);
        owner.loadingView.setVisibility(View.GONE);
    }
}
