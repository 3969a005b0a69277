/*
 * Makes each click on its view call loadTopics on the held TopicListActivity, which is fixed at
 * construction.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class TopicListClickListener implements View.OnClickListener {
    final TopicListActivity activity;

    TopicListClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadTopics();
    }
}
