package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import java.util.List;

/**
 * Runs from the handler, outside onLoadFinished, then hides the loading view.
 */
class TopicsDisplayTask implements Runnable {
    final GroupDetailFragment owner;
    final List data;

    TopicsDisplayTask(GroupDetailFragment f, List list) {
        owner = f;
        data = list;
    }

    @Override
    public void run() {
        owner.showTopicResources(data);
        owner.loadingView.setVisibility(View.GONE);
    }
}
